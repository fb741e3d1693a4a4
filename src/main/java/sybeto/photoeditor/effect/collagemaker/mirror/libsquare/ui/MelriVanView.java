/*
 * Builds the AI effect panel. A horizontal effect strip and a category tab row share one list of
 * groups, and each adapter's callbacks drive the other: scrolling the strip moves the tab
 * highlight, and tapping a tab jumps the strip. Tapping the first strip entry hands originalBitmap
 * straight to MelriVanListener. Tapping any other entry opens a modal dialog whose apply button,
 * for VIP users, starts ImageGenerator. Generator callbacks are posted to the main thread. There,
 * a bitmap dismisses the dialog, goes to onEffectReady and moves the strip highlight, while any
 * failure restores the dialog's buttons for a retry.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import app.ads.AdConfig;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import melrivan.ImageGenerator;
import melrivan.MagicCategory;
import melrivan.MagicGroupManager;
import melrivan.MagicItem;
import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view.PAClipImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;

/**
 * Panel that lists AI effects under category tabs. Picking an effect opens a dialog; a VIP user
 * can generate it with ImageGenerator, and the result goes to MelriVanListener.
 */
public class MelriVanView extends BaseEffectView {

    /**
     * onEffectReady receives either a generated bitmap or the unmodified originalBitmap. onTouch
     * receives every touch event on the contrast button.
     */
    public interface MelriVanListener {
        void onEffectReady(Bitmap effectBitmap);
        void onTouch(MotionEvent e);
    }

    private Uri sourceUri;
    private PAClipImageView previewView;
    private RecyclerView filterList;
    private MelriVanListAdapter styleAdapter;
    private GroupListAdapter groupAdapter;
    private Bitmap effectBitmap;
    private Bitmap originalBitmap;
    private View contrastButton;
    private TextView applyButton;
    private View closeButton;
    /**
     * The open effect dialog, or null once dismissDialog has closed it. refreshApplyButton uses
     * null to skip its work.
     */
    private Dialog dialog;
    private MelriVanListener listener;
    private final Activity activity;
    /**
     * Loading overlay inside the current dialog. It is null until the first dialog is shown and is
     * replaced by each new dialog.
     */
    private View loadingView;

    public MelriVanView(Activity activity, Uri sourceUri, Bitmap originalBitmap, Bitmap effectBitmap) {
        super(activity);
        this.activity = activity;
        this.sourceUri = sourceUri;
        // The fields must be set before setupPanel, because setupLists hands effectBitmap to the
        // list adapter.
        this.originalBitmap = originalBitmap;
        this.effectBitmap = effectBitmap;
        setupPanel();
    }

    private boolean onContrastTouch(View v, MotionEvent e) {
        if (listener != null) {
            listener.onTouch(e);
        }
        // Returning true consumes the whole gesture, so the listener also gets the move and up
        // events that follow the down event.
        return true;
    }

    private void onGroupSelected(MagicCategory group, int pos) {
        styleAdapter.scrollToGroup(group);
    }

    private void onCloseClicked(View v) {
        dismissDialog();
    }

    private void onApplyClicked(MagicItem item, int position, View v) {
        // The button is disabled while a request runs, so repeated taps cannot start a second
        // generation.
        if (!applyButton.isEnabled()) {
            return;
        }
        if (VipManager.isVip()) {
            previewView.stopScaleAnimation();
            // Alpha is reset to 0 before animating, so the overlay fades in over 300 ms even when
            // an earlier attempt left it fully opaque.
            loadingView.setAlpha(0.0f);
            loadingView.animate().alpha(1.0f).setDuration(300L).start();
            loadingView.setVisibility(View.VISIBLE);
            applyButton.setEnabled(false);
            // The apply and close buttons stay hidden until showError restores them. Because the
            // dialog is not cancelable, it cannot be closed while generating.
            applyButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            applyEffect(item, position);
        } else {
            // Non-VIP users are sent to the VIP screen instead, and the dialog stays open.
            VipManager.openVipActivity(activity,
                    "app_squa" + (AdConfig.useFreeTrial ? "" : "of"));
        }
    }

    private void showError(CharSequence tip) {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (previewView != null) {
            previewView.startScaleAnimation();
        }
        if (applyButton != null) {
            applyButton.setEnabled(true);
            applyButton.setVisibility(View.VISIBLE);
            // The apply button now reads as a retry, and tapping it runs onApplyClicked again with
            // the same item.
            applyButton.setText(R.string.restry);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
    }

    private void postToMain(Runnable r) {
        // Generator callbacks are routed through here, so every view change they make runs on the
        // main looper.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void showEffectDialog(MagicItem item, int pos) {
        dialog = new Dialog(getContext(), R.style.DarkDialogTheme);
        dialog.setContentView(R.layout.abc_dlg_square_melrivan);
        dialog.show();
        // Back presses and outside taps cannot dismiss the dialog; only the close button or a
        // successful result closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        loadingView = dialog.findViewById(R.id.view_load);
        ImageView originalView = (ImageView) dialog.findViewById(R.id.iv_toon_style_ori);
        Glide.with(getContext())
                .load(item.getOriginalUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(originalView);
        previewView = (PAClipImageView) dialog.findViewById(R.id.iv_toon_style_preview);
        Glide.with(getContext())
                .load(item.getPreviewUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(previewView);
        // The preview animates until generation starts or the dialog closes, and it starts again
        // after an error.
        previewView.startScaleAnimation();
        TextView nameView = (TextView) dialog.findViewById(R.id.txt_magic_name);
        if (item.getName() == null) {
            nameView.setVisibility(View.INVISIBLE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(item.getName());
        }
        closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        applyButton = (TextView) dialog.findViewById(R.id.btn_continue);
        if (VipManager.isVip()) {
            applyButton.setText("Apply Now");
        }
        // The lambda captures this item and position, so a retry after an error generates the same
        // effect.
        applyButton
                .findViewById(R.id.btn_continue)
                .setOnClickListener(v -> onApplyClicked(item, pos, v));
    }

    private void setupPanel() {
        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setOnTouchListener((v, e) -> onContrastTouch(v, e));
        setupLists();
    }

    private void dismissDialog() {
        if (previewView != null) {
            previewView.stopScaleAnimation();
        }
        // The animation stops in every case. Dismissal is skipped for a finishing or destroyed
        // activity, and in that case dialog keeps its reference.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void applyEffect(MagicItem item, int pos) {
        // A null item sends no request; onItemSelected routes null to the original image and never
        // opens a dialog for it.
        if (item == null) {
            return;
        }
        ImageGenerator.ResultCallback callback = new ImageGenerator.ResultCallback() {
            @Override
            public void onInputError(String message) {
                postToMain(() -> showErrorMessage(message));
            }

            @Override
            public void onNetworkError() {
                postToMain(() -> showNetworkErrorTip());
            }

            @Override
            public void onSuccess(Bitmap result) {
                postToMain(() -> handleResult(result, pos));
            }

            @Override
            public void onEmptyBitmap() {
                // An empty bitmap shows the same network tip as onNetworkError.
                postToMain(() -> showNetworkErrorMessage());
            }

            @Override
            public void onFailure(String message) {
                postToMain(() -> showFailureMessage(message));
            }

            private void showNetworkErrorTip() {
                showError(getContext().getResources().getText(R.string.ai_process_network_error_tip));
            }

            private void showFailureMessage(String message) {
                showError(message);
            }

            private void showErrorMessage(String message) {
                showError(message);
            }

            private void showNetworkErrorMessage() {
                showError(getContext().getResources().getText(R.string.ai_process_network_error_tip));
            }

            private void handleResult(Bitmap result, int position) {
                if (result != null) {
                    dismissDialog();
                    if (listener != null) {
                        listener.onEffectReady(result);
                    }
                    if (styleAdapter != null) {
                        // The strip highlight moves to the effect only after it succeeds, using
                        // the position captured when the dialog opened.
                        styleAdapter.setSelectedIndex(position);
                    }
                } else {
                    showError(getContext().getResources().getText(R.string.ai_process_fail_tip));
                }
            }
        };
        ImageGenerator generator = new ImageGenerator();
        // The request is built from originalBitmap and sourceUri. effectBitmap is used only as the
        // strip's thumbnail for position 0.
        generator.generateSingle(getContext(), item, originalBitmap, sourceUri, callback);
    }

    private void setupLists() {
        // Initialized before its groups are read. Both adapters get the same list, so tab indices
        // and item categories agree.
        MagicGroupManager groupManager = new MagicGroupManager();
        groupManager.initialize();
        List groups = groupManager.getGroups();
        filterList = (RecyclerView) findViewById(R.id.pager_filter);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new MelriVanListAdapter(getContext(), groups, effectBitmap);
        groupAdapter = new GroupListAdapter(getContext(), groups);
        styleAdapter.setOnItemClickListener(new MelriVanListAdapter.OnMelriVanItemListener() {
            @Override
            public void onGroupChanged(MelriVanListAdapter adapter, MagicCategory group, int groupIndex) {
                // groupIndex is used directly as a tab position, so each category's getIndex must
                // equal its place in groups.
                groupAdapter.setSelectedIndex(groupIndex);
            }

            @Override
            public void onItemSelected(MelriVanListAdapter adapter, MagicItem item, int itemIndex) {
                if (item == null) {
                    if (listener != null) {
                        listener.onEffectReady(originalBitmap);
                    }
                } else {
                    showEffectDialog(item, itemIndex);
                }
            }
        });
        filterList.setAdapter(styleAdapter);
        RecyclerView rvHeader = (RecyclerView)findViewById(R.id.filter_pager_indicator);
        // Change animations are turned off, so notifyItemChanged on a tab swaps its highlight at
        // once instead of cross-fading the row.
        if (rvHeader.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)rvHeader.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvHeader.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvHeader.setAdapter(groupAdapter);
        groupAdapter.setOnGroupClickListener((group, pos) -> onGroupSelected(group, pos));
    }

    public void refreshApplyButton() {
        // Acts only while a dialog is open. The text is only ever changed to the VIP label, never
        // back.
        if (dialog == null || applyButton == null) {
            return;
        }
        if (VipManager.isVip()) {
            applyButton.setText("Apply Now");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_melrivan;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (styleAdapter != null) {
            styleAdapter.release();
        }
    }

    public void setOnMelriVanListener(MelriVanListener listener) {
        this.listener = listener;
    }
}
