/*
 * Runs one AI effect on a photo, or on a pair of photos when multiMode is set, and lets the user
 * save the result. onCreate binds the views and then calls loadInputImages, which decodes the
 * inputs, resolves the effect from the group and item ids in the intent, and calls startProcessing
 * to hand the bitmaps to ImageGenerator. Generator callbacks post back to the main thread to show
 * either the result or an error. resultBitmap decides whether the save button retries or saves.
 * Saving runs on a background runner, and SaveResultHandler reports back through dismissDialog.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import util.BackgroundRunner;
import util.BitmapLoader;
import util.ImageSaver;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.imageview.PAImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

import melrivan.ImageGenerator;
import melrivan.MagicCategory;
import melrivan.MagicGroupManager;
import melrivan.MagicItem;

public class PAAIProcessActivity extends BaseActivity {

    /**
     * Static inputs set before this screen starts. Being static, they outlive the activity and are
     * shared by every instance, so loadInputImages reads whichever values were set last.
     */
    public static Uri inputUri;
    public static Uri firstUri;
    public static Uri secondUri;
    // When set, the effect combines the two photos at firstUri and secondUri
    public static boolean multiMode;

    private Bitmap originalBitmap;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    /**
     * Stays null until a non-null result arrives, and onSaveClick reads null here as retry rather
     * than save.
     */
    private Bitmap resultBitmap;

    /**
     * Effect resolved from the intent ids. It stays null when the group or item is not found, and
     * then startProcessing does nothing.
     */
    private MagicItem magicItem;

    private TextView saveButton;
    private PAImageView previewImage;
    private View contrastButton;
    private View originalView;

    /**
     * Holds whichever of the processing or saving dialogs was shown last, and that is the only one
     * dismissDialog can close.
     */
    private Dialog loadingDialog;

    /**
     * Must run after the views are bound in onCreate, since it fills the original image views and
     * startProcessing later touches the save button.
     */
    private void loadInputImages() {
        Intent intent = getIntent();
        if (multiMode) {
            firstBitmap = BitmapLoader.loadBitmap(getApplicationContext(), firstUri, 1080);
            secondBitmap = BitmapLoader.loadBitmap(getApplicationContext(), secondUri, 1080);
            // A failed decode ends the screen before any processing, and the return keeps
            // startProcessing from running on null bitmaps.
            if (firstBitmap == null || firstBitmap.isRecycled()
                    || secondBitmap == null || secondBitmap.isRecycled()) {
                Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ImageView oriImage1 = findViewById(R.id.iv_ori1);
            ImageView oriImage2 = findViewById(R.id.iv_ori2);
            oriImage1.setImageBitmap(firstBitmap);
            oriImage2.setImageBitmap(secondBitmap);
        } else {
            originalBitmap = BitmapLoader.loadBitmap(getApplicationContext(), inputUri, 1080);
            if (originalBitmap == null || originalBitmap.isRecycled()) {
                Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ImageView oriImage = findViewById(R.id.iv_ori);
            oriImage.setImageBitmap(originalBitmap);
        }

        // Missing extras fall back to 0 and go through the same group and item lookup.
        int groupId = intent.getIntExtra("key_group_id", 0);
        int magicId = intent.getIntExtra("key_magic_id", 0);
        MagicGroupManager groupManager = new MagicGroupManager();
        groupManager.populateGroups();
        MagicCategory category = groupManager.findGroupById(groupId);
        // The title changes only when both the group and the item are found. The item's name wins,
        // with the group name used when it is null. If the group is missing, magicItem stays null.
        if (category != null) {
            magicItem = category.findItemByType(magicId);
            TextView titleText = findViewById(R.id.txt_top_name);
            if (magicItem != null) {
                if (magicItem.getName() != null) {
                    titleText.setText(magicItem.getName());
                } else {
                    titleText.setText(category.getName());
                }
            }
        }

        startProcessing();
    }

    /**
     * Skips dismissal once the activity is finishing or destroyed, because generator and save
     * callbacks can arrive after the user has left the screen. It is package-visible so
     * SaveResultHandler can call it.
     */
    final void dismissDialog() {
        if (loadingDialog != null && !isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Also the retry path from onSaveClick. Each call builds a fresh callback and generator and
     * shows a new processing dialog.
     */
    private void startProcessing() {
        // Without an effect, no dialog is shown and nothing is sent, so the screen keeps showing
        // the original image.
        if (magicItem == null) {
            return;
        }

        showProcessingDialog();

        // Callbacks arrive off the main thread; UI work is posted back to it
        ImageGenerator.ResultCallback callback = new ImageGenerator.ResultCallback() {

            // Each outcome logs its own analytics event on the calling thread before switching to
            // the main thread for the UI.
            @Override
            public void onSuccess(Bitmap bitmap) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("doubao_suc", null);
                runOnUiThread(() -> showResult(bitmap));
            }

            @Override
            public void onFailure(String error) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("doubao_fail", null);
                runOnUiThread(() -> showFailure(error));
            }

            @Override
            public void onInputError(String error) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("doubao_imgfail", null);
                runOnUiThread(() -> showInputErrorToast(error));
            }

            @Override
            public void onEmptyBitmap() {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("doubao_donfail", null);
                runOnUiThread(() -> showEmptyResultError());
            }

            @Override
            public void onNetworkError() {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("doubao_neterr", null);
                runOnUiThread(() -> showNetworkError());
            }

            // Every error path closes the dialog and relabels the save button as retry.
            // resultBitmap is still null here, so the next tap calls startProcessing again.
            private void showInputErrorToast(String error) {
                dismissDialog();
                saveButton.setText(R.string.restry);
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            private void showEmptyResultError() {
                dismissDialog();
                saveButton.setText(R.string.restry);
                Toast.makeText(getApplicationContext(), R.string.ai_process_network_error_tip, Toast.LENGTH_LONG).show();
            }

            private void showNetworkError() {
                dismissDialog();
                saveButton.setText(R.string.restry);
                Toast.makeText(getApplicationContext(), R.string.ai_process_network_error_tip, Toast.LENGTH_LONG).show();
            }

            // A null bitmap from onSuccess is treated as a failure with its own message, and the
            // button stays in retry mode.
            private void showResult(Bitmap bitmap) {
                dismissDialog();
                if (bitmap != null) {
                    // Setting resultBitmap switches onSaveClick from retry to save. The contrast
                    // button becomes usable and the original layer is hidden behind the result.
                    PAAIProcessActivity.this.resultBitmap = bitmap;
                    previewImage.setBitmap(bitmap);
                    saveButton.setText(R.string.save);
                    contrastButton.setVisibility(View.VISIBLE);
                    originalView.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.ai_process_fail_tip, Toast.LENGTH_LONG).show();
                    saveButton.setText(R.string.restry);
                }
            }

            private void showFailure(String error) {
                dismissDialog();
                saveButton.setText(R.string.restry);
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
        };

        ImageGenerator generator = new ImageGenerator();
        // The two-photo path passes both bitmaps with their URIs, while the single path passes
        // only the original.
        if (multiMode) {
            generator.generateDual(getApplicationContext(), magicItem, firstBitmap, firstUri,
                    secondBitmap, secondUri, callback);
        } else {
            generator.generateSingle(getApplicationContext(), magicItem, originalBitmap, inputUri, callback);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    // The save button doubles as retry until a result exists
    private void onSaveClick(View view) {
        if (resultBitmap == null) {
            startProcessing();
        } else {
            saveAndShare();
        }
    }

    // Holding the contrast button shows the original instead of the result
    private boolean onContrastTouch(View view, MotionEvent event) {
        // Returning true for every event keeps this view as the gesture's target, so the later UP
        // or CANCEL arrives and restores the result. Handling CANCEL stops an interrupted press
        // from leaving the original showing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            originalView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            originalView.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Runs on the background runner and writes resultBitmap as a PNG into DCIM. SaveResultHandler
     * carries the outcome back to the activity.
     */
    private void saveResultImage() {
        ImageSaver.saveBitmap(getApplicationContext(), resultBitmap,
                ImageSaver.SaveDirectory.DCIM, Bitmap.CompressFormat.PNG,
                new SaveResultHandler(this));
    }

    /**
     * The saving dialog is created on the main thread first and replaces loadingDialog, so the
     * handler's dismissDialog closes this one.
     */
    private void saveAndShare() {
        showSavingDialog();
        BackgroundRunner.execute(PAAIProcessActivity.this::saveResultImage);
    }

    private void showProcessingDialog() {
        // No dialog is created for a closing activity, and loadingDialog keeps its previous
        // reference.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadingDialog = new Dialog(this, sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.style.DarkDialogTheme);
        loadingDialog.setContentView(R.layout.abc_dlg_ai_process);
        // It cannot be cancelled by back or by outside taps, so only a generator callback's
        // dismissDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void showSavingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadingDialog = new Dialog(this, sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.style.DarkDialogTheme);
        loadingDialog.setContentView(R.layout.abc_dlg_ai_saving);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_acy_ai_process);

        // On edge-to-edge layouts the root is padded by the status bar height on top and the
        // system bar inset at the bottom, with no side padding. The insets are returned unconsumed
        // so child views still receive them.
        if (supportsEdgeToEdge()) {
            View rootView = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
                    Insets systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets statusBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
                    rootView.setPadding(
                            0,
                            statusBars.top,
                            0,
                            systemBars.bottom);
                    return windowInsetsCompat;
                }
            });
        }

        originalView = findViewById(R.id.ori_view);

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this::onSaveClick);
        previewImage = findViewById(R.id.iv_preview);
        previewImage.setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);
        contrastButton = findViewById(R.id.btn_contrast);
        // Hidden until a result exists, since before that there is nothing to compare the original
        // against.
        contrastButton.setVisibility(View.INVISIBLE);
        contrastButton.setOnTouchListener(this::onContrastTouch);

        // Called last, after every view field is assigned, because loading may start processing at
        // once and the callbacks use these views.
        loadInputImages();
    }
}
