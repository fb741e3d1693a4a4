/*
 * Loads one photo from a URI on a worker and shows it in a PASquareView. Bottom-bar clicks are
 * routed three ways: crop and mosaic open full-screen overlays added to the root, text opens the
 * text editor, and every other button opens a panel in the bottom container. createPanel builds
 * panels on first use and caches them by button id; the AI panel is the exception and is rebuilt
 * on each click. showFuncView and closeFuncView slide the bars and the photo in and out. srcBitmap
 * is shared state: setSrc replaces it and the panels read it when they are built.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import app.presets.LeakPresetList;

import resource.BackgroundItem;
import resource.BorderColorItem;
import resource.FilterRes;
import resource.FrameRes;
import resource.GlitchRes;
import resource.LeakRes;

import textsupport.TextSupport;

import util.BackgroundRunner;
import util.BitmapLoader;
import util.CallbackUtils;
import util.DisplayUtil;
import util.FileSaveCallbacks;
import util.ImageSaver;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.crop.view.CropView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic.MosaicBar;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BackgroundView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BlurView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BorderView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BottomBarListeners;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FilterView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FrameView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GlitchPanel;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GraffitiView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.RatioView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.StickerView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.PABaseEditActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.core.PASquareView;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.PATextView;

/**
 * The square editor: one photo (extra key_image_uri) in a PASquareView, a bottom bar whose buttons
 * open the editing panels, and save. Each panel's result goes to the square view; crop, mosaic and
 * the AI effects replace the photo itself.
 */
public abstract class PAAbsSquareActivity extends PABaseEditActivity implements View.OnClickListener, BottomBarListeners.BottomBarListener {
    /** Set by the home screen when it opens the editor. */
    public static boolean sDebugMode;

    private PASquareView squareView;
    private PASquareBottomBarView bottomBar;
    /**
     * Receives the inset padding and hosts the crop and mosaic overlays; onBackPressed inspects
     * its last child.
     */
    private ViewGroup rootView;
    /**
     * Every panel built so far stays a child of this container; panels are hidden, not removed,
     * when closed.
     */
    private ViewGroup bottomFuncContainer;
    private View topBar;
    private View loadingView;
    private View loadingIndicator;
    private PATextView textView;
    /** The panels built so far, by the id of their bottom-bar button. */
    private final Map<Integer, BaseEffectView> panels = new HashMap<>();
    /**
     * The panel now open, or null when the bottom bar is showing; closeFuncView does nothing while
     * it is null.
     */
    private BaseEffectView currentFuncView;
    /**
     * Points to the latest AI panel built, so onResume can refresh it.
     */
    private MelriVanView melriVanView;
    /**
     * Read from the intent in startLoad and reused by crop and by the AI panel, which read the
     * photo themselves.
     */
    private Uri uri;
    /** The photo before the effects: as loaded, or as crop, mosaic or an AI effect left it. */
    private Bitmap srcBitmap;
    /**
     * The 60 dp decode, handed to the filter, glitch and AI panels as their preview.
     */
    private Bitmap iconBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_square);
        // Views are looked up before startLoad, whose callback writes into squareView.
        initViews();
        startLoad();
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        topBar = findViewById(R.id.top_bar);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        squareView = findViewById(R.id.view_square);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        if (supportsEdgeToEdge()) {
            // The screen keeps clear of the system bars.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Only the top and bottom insets are applied; the side insets are not.
                rootView.setPadding(0, bars.top, 0, bars.bottom);
                return insets;
            });
        }
        TextSupport.init(this);
        textView = findViewById(R.id.instaTextView3);
        // Text is drawn into the square view's sticker layer, so squareView must already be found
        // here.
        textView.setStickerView(squareView.getStickerView());
    }

    /** Decodes the photo at screen size and as a 60 dp icon off the main thread. */
    private void startLoad() {
        showLoading();
        // Read before the worker starts, which then uses the field.
        uri = getIntent().getParcelableExtra("key_image_uri");
        BackgroundRunner.execute(() -> {
            // The same URI is decoded twice: at screen width for editing, and at 60 dp for
            // previews.
            Bitmap bitmap = BitmapLoader.loadBitmap(getApplicationContext(), uri, DisplayUtil.getScreenWidth(this));
            Bitmap icon = BitmapLoader.loadBitmap(getApplicationContext(), uri, DisplayUtil.dp2px(this, 60));
            // Presets load on the same worker, so they are ready before onImageLoaded runs.
            LeakPresetList.loadItems();
            runOnUiThread(() -> onImageLoaded(bitmap, icon));
        });
    }

    private void onImageLoaded(Bitmap bitmap, Bitmap icon) {
        hideLoading();
        // A null decode means the photo could not be read: the editor shows a tip and closes.
        if (bitmap == null) {
            Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Stored before setSrc so that any panel built later finds the icon.
        iconBitmap = icon;
        setSrc(bitmap);
    }

    private void setSrc(Bitmap bitmap) {
        // Every replacement of the photo goes through here, so the field and the view hold the
        // same bitmap.
        srcBitmap = bitmap;
        squareView.setSrc(bitmap);
    }

    @Override
    public void onBottomBarItemClick(View v, int position) {
        int id = v.getId();
        if (id == R.id.btn_crop) {
            showCropView();
        } else if (id == R.id.btn_mosaic) {
            showMosaicBar();
        } else if (id == R.id.btn_text) {
            closeFuncView();
            textView.showTextEditor();
        } else if (srcBitmap != null) {
            // The AI panel holds the photo it started from, so it is built again each time.
            BaseEffectView panel = id == R.id.btn_melrivan ? null : panels.get(id);
            // This branch is reached only once the photo has loaded; before that, clicks on panel
            // buttons are ignored. A cached panel is shown again with its earlier state.
            if (panel == null) {
                panel = createPanel(id);
                // For the AI button, put hands back the previous panel, and it is taken out of the
                // container before the new one goes in.
                bottomFuncContainer.removeView(panels.put(id, panel));
                // Panels take the full width and their own height, pinned to the bottom of the
                // container.
                bottomFuncContainer.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            showFuncView(panel);
        }
    }

    /**
     * Builds the panel for one button and wires its callbacks to squareView; any id not matched
     * earlier gets the ratio panel.
     */
    private BaseEffectView createPanel(int id) {
        if (id == R.id.btn_edit) {
            SquareEditBarView editBar = new SquareEditBarView(this);
            editBar.setOnEditItemClickListener(new SquareEditBarView.EditItemClickListener() {
                public void centerInside() {
                    squareView.centerInside();
                }

                public void fullScreen() {
                    squareView.fullScreen();
                }

                public void mirror() {
                    squareView.mirror();
                }

                public void flip() {
                    squareView.flip();
                }

                public void zoomIn() {
                    squareView.zoomIn();
                }

                public void zoomOut() {
                    squareView.zoomOut();
                }
            });
            return editBar;
        } else if (id == R.id.btn_filter) {
            // Previews in the panel use the small icon, not the full photo.
            FilterView filterView = new FilterView(this, iconBitmap);
            filterView.setOnFilterListener(new FilterView.FilterListener() {
                public void onTouch(MotionEvent event) {
                    squareView.onCompareTouch(event);
                }

                // The flag is true only while the slider moves; a pick and the end of a drag both
                // send false.
                public void onFilterSelected(FilterRes filterRes) {
                    squareView.setFilterEffect(filterRes, false);
                }

                public void onFilterProgress(FilterRes filterRes, int progress) {
                    squareView.setFilterEffect(filterRes, true);
                }

                public void onFilterStopTracking(FilterRes filterRes, int progress) {
                    squareView.setFilterEffect(filterRes, false);
                }
            });
            return filterView;
        } else if (id == R.id.btn_glitch) {
            GlitchPanel glitchPanel = new GlitchPanel(this, iconBitmap);
            glitchPanel.setOnGlitchListener(new GlitchPanel.GlitchPanelListener() {
                public void onContrastTouch(MotionEvent event) {
                    squareView.onCompareTouch(event);
                }

                public void onGlitchChosen(GlitchRes glitchRes) {
                    squareView.setGlitchEffect(glitchRes, false);
                }

                // Same flag rule as for filters: true during the drag, false when it stops.
                public void onGlitchProgress(GlitchRes glitchRes, int progress) {
                    squareView.setGlitchEffect(glitchRes, true);
                }

                public void onGlitchProgressStop(GlitchRes glitchRes, int progress) {
                    squareView.setGlitchEffect(glitchRes, false);
                }

                public void onLeakChosen(LeakRes leakRes) {
                    squareView.setGlowEffect(leakRes, false);
                }

                public void onLeakProgress(LeakRes leakRes, int progress) {
                    squareView.setGlowEffect(leakRes, true);
                }

                public void onLeakProgressStop(LeakRes leakRes, int progress) {
                    squareView.setGlowEffect(leakRes, false);
                }
            });
            return glitchPanel;
        } else if (id == R.id.btn_adjust) {
            SquareAdjustView adjustView = new SquareAdjustView(this);
            adjustView.setOnAdjustListener((chain, temp) -> squareView.setChainEffect(chain, temp));
            return adjustView;
        } else if (id == R.id.btn_melrivan) {
            // Rebuilt on every open, so it always starts from the current srcBitmap; the field is
            // overwritten each time.
            melriVanView = new MelriVanView(this, uri, srcBitmap, iconBitmap);
            melriVanView.setOnMelriVanListener(new MelriVanView.MelriVanListener() {
                public void onEffectReady(Bitmap effectBitmap) {
                    // The AI result becomes the new photo, so later effects start from it.
                    setSrc(effectBitmap);
                }

                public void onTouch(MotionEvent e) {
                    squareView.onCompareTouch(e);
                }
            });
            return melriVanView;
        } else if (id == R.id.btn_frame) {
            FrameView frameView = new FrameView(this);
            frameView.setOnFrameListener(new FrameView.FrameListener() {
                public void onTouch(MotionEvent e) {
                    squareView.getFrameView().handleTouch(e);
                }

                public void onFrameSelected(FrameRes frameRes) {
                    squareView.getFrameView().setFrameRes(frameRes);
                }
            });
            return frameView;
        } else if (id == R.id.btn_sticker) {
            StickerView stickerView = new StickerView(this);
            // The sticker's bitmap is loaded on the calling thread when it is picked.
            stickerView.setOnStickerListener(item -> squareView.setStickerImage(item.loadBitmap(getApplicationContext())));
            return stickerView;
        } else if (id == R.id.btn_draw) {
            GraffitiView graffitiView = new GraffitiView(this);
            graffitiView.setGraffitiView(squareView.getGraffitiView());
            return graffitiView;
        } else if (id == R.id.btn_background) {
            BackgroundView bgView = new BackgroundView(this, BackgroundView.BackgroundType.FreestyleBgType);
            bgView.setOnBgListener(item -> squareView.setBgRes(item));
            return bgView;
        } else if (id == R.id.btn_blur) {
            // Only the current photo is offered for blurring, as a one-item list taken when this
            // panel is built.
            BlurView blurView = new BlurView(this, Collections.singletonList(srcBitmap), BackgroundView.BackgroundType.FreestyleBgType);
            blurView.setOnFuncBlurViewListener(new BlurView.BlurViewListener() {
                // Both calls hop to the UI thread before they touch the loading views.
                public void onProcessStart() {
                    runOnUiThread(() -> showLoading());
                }

                public void onProcessEnd() {
                    runOnUiThread(() -> hideLoading());
                }

                public void onBgResChanged(BackgroundItem item) {
                    squareView.setBgRes(item);
                }
            });
            return blurView;
        } else if (id == R.id.btn_border) {
            BorderView borderView = new BorderView(this);
            borderView.setOnFreeStyleFuncBorderViewListener(new BorderView.BorderViewListener() {
                public void onBorderColorSelected(BorderColorItem item) {
                    squareView.setBorderColor(item.getColor());
                }

                public void onBorderValueChanged(int value) {
                    // The bar's value is passed to the square view as is.
                    squareView.setBorderWidth(value);
                }
            });
            return borderView;
        } else {
            RatioView ratioView = new RatioView(this);
            ratioView.setOnScaleListener(item -> squareView.setScale(item.getRatio()));
            return ratioView;
        }
    }

    /**
     * Opens a panel in place of the bottom bar; the top bar hides and the photo moves up 75 dp.
     * Filter and glitch panels hide the stickers and drawing while they are open.
     */
    private void showFuncView(BaseEffectView funcView) {
        // Closing first restores the bars and overlays left by any open panel, so a switch starts
        // from the normal layout.
        closeFuncView();
        // The edit and ratio panels learn whether the photo is in original mode before they show.
        if (funcView instanceof SquareEditBarView) {
            ((SquareEditBarView) funcView).setOriginalMode(squareView.isOriginalMode());
        } else if (funcView instanceof RatioView) {
            ((RatioView) funcView).setOriginalMode(squareView.isOriginalMode());
        } else if (funcView instanceof FilterView || funcView instanceof GlitchPanel) {
            // Stickers and drawing are hidden for filter and glitch; closeFuncView shows them
            // again.
            squareView.hideOverlays();
        } else if (funcView instanceof BackgroundView) {
            // A background picked in one of these two panels clears the other's choice.
            ((BackgroundView) funcView).setBottomBlurView((BlurView) panels.get(R.id.btn_blur));
        } else if (funcView instanceof BlurView) {
            ((BlurView) funcView).setBottomBgView((BackgroundView) panels.get(R.id.btn_background));
        }
        funcView.show();
        // The panel's own close action goes through closeFuncView; it is set again on every show.
        funcView.setOnFuncViewListener(view -> closeFuncView());
        // The bar slides down by its own height and fades out over 300 ms; closeFuncView undoes
        // both.
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0f).setDuration(300).start();
        topBar.setVisibility(View.INVISIBLE);
        // Moves the photo up 75 dp to make room for the panel; closeFuncView moves it back to 0.
        squareView.animate().translationY(-DisplayUtil.dp2px(this, 75)).setDuration(300).start();
        currentFuncView = funcView;
        setStatusBarColor(colorGray);
    }

    private void closeFuncView() {
        // With no panel open there is nothing to undo, so a second call does nothing.
        if (currentFuncView == null) {
            return;
        }
        currentFuncView.hide();
        // Alpha comes back at once, while the slide back takes 300 ms.
        bottomBar.setAlpha(1.0f);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        squareView.animate().translationY(0).setDuration(300).start();
        // Overlays are shown again on every close, whichever panel was open.
        squareView.showOverlays();
        currentFuncView = null;
        setStatusBarColor(colorWhite);
    }

    /** Crops the photo from its file; the crop replaces the photo. */
    private void showCropView() {
        // Built afresh for each open. It reads the photo from the URI, not from srcBitmap, so the
        // crop starts from the file rather than from edits made since.
        CropView cropView = new CropView(getApplicationContext(), uri);
        cropView.setOnCropBarClickListener(new CropView.CropBarListener() {
            public void onCancelClick() {
                cropView.hide(PAAbsSquareActivity.this);
            }

            public void onConfirmClick(Bitmap bitmap) {
                cropView.hide(PAAbsSquareActivity.this);
                // A null or recycled result leaves the photo as it was.
                if (bitmap != null && !bitmap.isRecycled()) {
                    setSrc(bitmap);
                }
            }
        });
        // Added as the root's last child, which is the child onBackPressed checks.
        rootView.addView(cropView);
        cropView.show(this);
    }

    /** Paints mosaic on the photo; the painted photo replaces it. */
    private void showMosaicBar() {
        // Before the photo loads, the mosaic button does nothing.
        if (srcBitmap == null) {
            return;
        }
        // Paints on the current srcBitmap, so mosaic builds on earlier crop or AI results.
        MosaicBar mosaicBar = new MosaicBar(this, srcBitmap);
        mosaicBar.setOnMosaicBarListener(new MosaicBar.MosaicBarListener() {
            public void onCancel() {
                mosaicBar.hide(PAAbsSquareActivity.this);
            }

            public void onConfirm(Bitmap bitmap) {
                mosaicBar.hide(PAAbsSquareActivity.this);
                setSrc(bitmap);
            }
        });
        rootView.addView(mosaicBar);
        mosaicBar.show(this);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
    }

    /** Renders the result on a worker and saves it as PNG into DCIM; the base then opens the target. */
    private void startSave() {
        showSavingDialog();
        // squareView.exportBitmap is called on the worker thread, and the result is written as a
        // PNG.
        BackgroundRunner.execute(() -> ImageSaver.saveBitmap(getApplicationContext(), squareView.exportBitmap(),
                ImageSaver.SaveDirectory.DCIM, Bitmap.CompressFormat.PNG, new FileSaveCallbacks.SaveCallback() {
                    public void onProgress(int progress) {
                        // Progress is handed to CallbackUtils together with this callback.
                        CallbackUtils.notifyProgress(this, progress);
                    }

                    public void onSaved(String path, Uri savedUri) {
                        // dismissAndShowMessage posts itself to the UI thread, so it can be called
                        // from the saver's thread.
                        dismissAndShowMessage(path);
                    }

                    public void onFailed(Exception e) {
                        // A null path only closes the dialog; the error tip is posted on its own.
                        dismissAndShowMessage(null);
                        runOnUiThread(() -> Toast.makeText(PAAbsSquareActivity.this, R.string.save_image_error_tip, Toast.LENGTH_SHORT).show());
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_save) {
            startSave();
        }
    }

    /** Back closes a crop or mosaic screen, then an open panel, and only then leaves. */
    @Override
    public void onBackPressed() {
        // Only the root's last child is checked, since crop and mosaic overlays are added last.
        View top = rootView.getChildAt(rootView.getChildCount() - 1);
        if (top instanceof CropView && top.getVisibility() == View.VISIBLE) {
            ((CropView) top).hide(this);
        } else if (top instanceof MosaicBar && top.getVisibility() == View.VISIBLE) {
            ((MosaicBar) top).hide(this);
        } else if (currentFuncView != null) {
            closeFuncView();
        } else {
            // Leaving goes through the base class, which shows the interstitial and finishes.
            showInterstitialAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the VIP screen, an open AI dialog offers to apply.
        if (melriVanView != null) {
            // Only the latest AI panel built is refreshed.
            melriVanView.refreshApplyButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and lets the square view drop its bitmaps.
        squareView.releaseImage();
    }
}
