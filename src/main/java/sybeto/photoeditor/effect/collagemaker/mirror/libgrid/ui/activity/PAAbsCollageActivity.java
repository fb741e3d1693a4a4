/*
 * Runs a collage editing screen: it loads the photos passed in the intent and lays them into a
 * collage view. It opens bottom tool panels for template, border width, background, blur, ratio,
 * filter, glitch, sticker, drawing, text and frame, and each panel feeds its choices back to the
 * collage view. Loading is handed to BackgroundRunner, and the steps that touch views are posted
 * back with runOnUiThread in a fixed order: panels, then collage data, then fade-in. The field
 * currentFuncView holds the open panel; showFuncPanel and hideCurrentFuncPanel set and clear it
 * along with the bar and slide animations, and back handling and the bar callbacks branch on it.
 * The collage view's bar callbacks also bring up a lazily built single-photo bar for crop, filter,
 * glitch, mirror, rotate, zoom, move and swap.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui.activity;

import collage.CollageAdjustData;

import resource.BackgroundItem;
import resource.FrameRes;
import resource.FilterRes;
import resource.GlitchRes;
import resource.LeakRes;
import resource.RatioItem;
import resource.StickerItem;

import app.presets.LeakPresetList;

import util.BackgroundRunner;
import util.CallbackUtils;
import util.DisplayUtil;
import util.FileSaveCallbacks;
import util.ImageSaver;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.core.view.PACollageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui.PACollageBottomBarView;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui.CollageTemplateView;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui.CollageAdjustView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.crop.view.CropView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GlitchPanel;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GlitchListenerHelper;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FilterView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FilterListenerUtil;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FrameView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GraffitiView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.StickerView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.RatioView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.SinglePhotoEditView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BottomBarListeners;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.PABaseEditActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BackgroundView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BlurView;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.PATextView;
import collage.CollageRes;
import drawer.CollageImageDrawer;
import drawer.ExportCallbackHelper;
import textsupport.TextSupport;

/**
 * Listens to its own bottom bar, the back and save buttons, and the collage view's single-photo
 * bar visibility changes. Every tool panel becomes a child of bottomFuncContainer on first use and
 * is then reused.
 */
public abstract class PAAbsCollageActivity extends PABaseEditActivity implements BottomBarListeners.BottomBarListener, View.OnClickListener, PACollageView.OnBarVisibilityChangeListener {
    private PACollageBottomBarView bottomBar;
    private ViewGroup bottomFuncContainer;
    private PACollageView collageView;
    private FrameView frameView;
    /**
     * The panel now open, or null when none is. showFuncPanel sets it, and hideCurrentFuncPanel
     * and onBarHidden clear it. Back handling and the bar callbacks check whether it is the filter
     * or glitch panel.
     */
    private BaseEffectView currentFuncView;
    private GlitchPanel glitchView;
    private GraffitiView graffitiView;
    private BackgroundView backgroundView;
    private BlurView blurView;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;
    private FilterView filterView;
    private StickerView stickerView;
    /**
     * Built in loadSelectedMedia from the intent's items and holds the source bitmaps, filter
     * icons, uris and template list. The blur and template panels take their data from it, so they
     * must not be built before it exists.
     */
    private CollageAdjustData mediaLoader;
    private RatioView scaleView;
    private CollageTemplateView templateView;
    private CollageAdjustView adjustView;
    /**
     * Distance in pixels, set from 75 dp in onCreate, that the collage is lifted while a panel is
     * open.
     */
    private int slideOffset;
    private View topBar;
    private PATextView textView;
    private ViewGroup rootView;
    private ViewGroup singlePhotoEditContainer;
    /**
     * Built on the first onBarHidden that finds neither the filter nor the glitch panel open, then
     * kept; it is null until then, which is why its users check for null.
     */
    private SinglePhotoEditView singlePhotoEditView;

    /**
     * Inner and outer border widths go straight to the collage view as they change; the panel is
     * added to the container once and only reshown on later calls.
     */
    private void showAdjustPanel() {
        if (adjustView == null) {
            adjustView = new CollageAdjustView(this);
            adjustView.setOnCollageAdjustListener(new CollageAdjustView.AdjustListener() {
                @Override
                public void onInnerFrameChanged(int innerWidth) {
                    collageView.setInnerWidth(innerWidth);
                }

                @Override
                public void onOuterFrameChanged(int outerWidth) {
                    collageView.setOuterWidth(outerWidth);
                }
            });
            bottomFuncContainer.addView(adjustView);
        }
        showFuncPanel(adjustView);
    }

    /**
     * With showFuncView false the panel is only built and linked, as prepareFuncPanels needs. The
     * blur link is set again on every call: at the first build in prepareFuncPanels the blur panel
     * does not exist yet and blurView is still null.
     */
    private void showBackgroundPanel(boolean showFuncView) {
        if (backgroundView == null) {
            backgroundView = new BackgroundView(this, BackgroundView.BackgroundType.CollageBgType);
            backgroundView.setOnBgListener(PAAbsCollageActivity.this::setCollageBackground);
            bottomFuncContainer.addView(backgroundView);
        }
        backgroundView.setBottomBlurView(blurView);
        if (showFuncView) {
            showFuncPanel(backgroundView);
        }
    }

    /**
     * Built with the loaded bitmaps, so mediaLoader must already hold them. Its start and end
     * callbacks go through runOnUiThread before the loading overlay is toggled, so the overlay
     * only changes on the UI thread.
     */
    private void showBlurPanel(boolean showFuncView) {
        if (blurView == null) {
            blurView = new BlurView(this, mediaLoader.getBitmaps(), BackgroundView.BackgroundType.CollageBgType);
            blurView.setOnFuncBlurViewListener(new BlurView.BlurViewListener() {
                @Override
                public void onProcessEnd() {
                    PAAbsCollageActivity.this.runOnUiThread(this::hideLoadingUi);
                }

                @Override
                public void onBgResChanged(BackgroundItem backgroundItem) {
                    collageView.setBgRes(backgroundItem);
                }

                @Override
                public void onProcessStart() {
                    PAAbsCollageActivity.this.runOnUiThread(this::showLoadingUi);
                }

                private void hideLoadingUi() {
                    hideLoading();
                }

                private void showLoadingUi() {
                    showLoading();
                }
            });
            bottomFuncContainer.addView(blurView);
        }
        // Links the two panels both ways. In prepareFuncPanels this runs after the background
        // panel is built, so it gets a real backgroundView.
        blurView.setBottomBgView(backgroundView);
        if (showFuncView) {
            showFuncPanel(blurView);
        }
    }

    /**
     * The panel drives the drawing layer the collage view already owns instead of creating its
     * own.
     */
    private void showGraffitiPanel() {
        if (graffitiView == null) {
            graffitiView = new GraffitiView(this);
            graffitiView.setGraffitiView(collageView.getGraffitiView());
            bottomFuncContainer.addView(graffitiView);
        }
        showFuncPanel(graffitiView);
    }

    private void openFilterPanel() {
        showFilterPanel(true);
    }

    /**
     * Touches on the panel are passed to the collage view. Picking a filter, or ending a slider
     * drag, applies the filter to the collage, while progress during the drag goes to
     * FilterListenerUtil.
     */
    private void showFilterPanel(boolean showFuncView) {
        if (filterView == null) {
            filterView = new FilterView(this, null);
            filterView.setOnFilterListener(new FilterView.FilterListener() {
                @Override
                public void onTouch(MotionEvent e) {
                    collageView.dispatchTouch(e);
                }

                @Override
                public void onFilterSelected(FilterRes res) {
                    collageView.setFilterRes(res);
                }

                @Override
                public void onFilterProgress(FilterRes res, int progress) {
                    FilterListenerUtil.notifyFilterProgress(this, res, progress);
                }

                @Override
                public void onFilterStopTracking(FilterRes res, int progress) {
                    collageView.setFilterRes(res);
                }
            });
            bottomFuncContainer.addView(filterView);
        }
        // Opening first hides stickers and drawing, then loads the panel with the selected photo's
        // icon and filter. With no photo selected, the icon is cleared and the panel keeps its own
        // last filter.
        if (showFuncView) {
            collageView.hideStickerAndGraffiti();
            showFuncPanel(filterView);
            CollageImageDrawer collageImageDrawer = collageView.getCurSelectedCollageImageDrawer();
            if (collageImageDrawer != null) {
                filterView.setFilterSourceAnimated(collageImageDrawer.getSrcFilterIcon(), collageImageDrawer.getFilterRes());
            } else {
                filterView.setFilterSource(null, filterView.getCurSelectedFilterRes());
            }
        }
    }

    /**
     * Touches and frame choices go to the collage view's frame layer rather than to the collage
     * itself.
     */
    private void showFramePanel() {
        if (frameView == null) {
            frameView = new FrameView(this);
            frameView.setOnFrameListener(new FrameView.FrameListener() {
                @Override
                public void onTouch(MotionEvent e) {
                    collageView.getFrameView().handleTouch(e);
                }

                @Override
                public void onFrameSelected(FrameRes frameRes) {
                    collageView.getFrameView().setFrameRes(frameRes);
                }
            });
            bottomFuncContainer.addView(frameView);
        }
        showFuncPanel(frameView);
    }

    /**
     * Works like the filter panel but with two effects. A chosen glitch or leak, or the end of
     * either slider drag, is applied to the collage, while progress during a drag goes to
     * GlitchListenerHelper.
     */
    private void showGlitchPanel(boolean showFuncView) {
        if (glitchView == null) {
            glitchView = new GlitchPanel(this, null);
            glitchView.setOnGlitchListener(new GlitchPanel.GlitchPanelListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    collageView.dispatchTouch(event);
                }

                @Override
                public void onLeakProgress(LeakRes res, int progress) {
                    GlitchListenerHelper.notifyLeakProgress(this, res, progress);
                }

                @Override
                public void onLeakProgressStop(LeakRes res, int progress) {
                    collageView.setLeakRes(res);
                }

                @Override
                public void onLeakChosen(LeakRes res) {
                    collageView.setLeakRes(res);
                }

                @Override
                public void onGlitchChosen(GlitchRes res) {
                    collageView.setGlitchRes(res);
                }

                @Override
                public void onGlitchProgress(GlitchRes res, int progress) {
                    GlitchListenerHelper.notifyGlitchProgress(this, res, progress);
                }

                @Override
                public void onGlitchProgressStop(GlitchRes res, int progress) {
                    collageView.setGlitchRes(res);
                }
            });
            bottomFuncContainer.addView(glitchView);
        }
        // When shown, the panel is filled from the selected photo's icon, glitch and leak. With no
        // selection, the icon is cleared and the panel keeps its own choices.
        if (showFuncView) {
            collageView.hideStickerAndGraffiti();
            showFuncPanel(glitchView);
            CollageImageDrawer collageImageDrawer = collageView.getCurSelectedCollageImageDrawer();
            if (collageImageDrawer != null) {
                glitchView.updateDataAnimated(collageImageDrawer.getSrcFilterIcon(), collageImageDrawer.getGlitchRes(), collageImageDrawer.getLeakRes());
            } else {
                glitchView.updateDataAnimated(null, glitchView.getCurSelectedGlitchRes(), glitchView.getCurSelectedLeakRes());
            }
        }
    }

    /**
     * Each ratio choice goes to onScaleChanged.
     */
    private void showScalePanel() {
        if (scaleView == null) {
            scaleView = new RatioView(this);
            scaleView.setOnScaleListener(PAAbsCollageActivity.this::onScaleChanged);
            bottomFuncContainer.addView(scaleView);
        }
        showFuncPanel(scaleView);
    }

    private void showStickerPanel(boolean showFuncView) {
        if (stickerView == null) {
            stickerView = new StickerView(this);
            stickerView.setOnStickerListener(PAAbsCollageActivity.this::onStickerSelected);
            bottomFuncContainer.addView(stickerView);
        }
        if (showFuncView) {
            showFuncPanel(stickerView);
        }
    }

    /**
     * Built from mediaLoader, which holds the template list; a choice replaces the collage's
     * template.
     */
    private void showTemplatePanel() {
        if (templateView == null) {
            templateView = new CollageTemplateView(this, mediaLoader);
            templateView.setOnTemplateListener(PAAbsCollageActivity.this::onTemplateSelected);
            bottomFuncContainer.addView(templateView);
        }
        showFuncPanel(templateView);
    }

    /**
     * Does nothing if the text view was not found in the layout. An open panel is closed first, so
     * the text editor opens with the bars and collage back in place.
     */
    private void showTextPanel() {
        if (textView != null) {
            if (currentFuncView != null) {
                hideCurrentFuncPanel();
            }
            textView.showTextEditor();
        }
    }

    /**
     * Reverses showFuncPanel and is a no-op when nothing is open. The bottom bar returns at full
     * alpha, the top bar shows, and the collage slides back. The touch mask is cleared, stickers
     * and drawing reappear, and a selected photo can again be deselected.
     */
    private void hideCurrentFuncPanel() {
        if (currentFuncView == null) {
            return;
        }
        currentFuncView.hide();
        bottomBar.setAlpha(1.0f);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        collageView.animate().translationY(0).setDuration(300).start();
        collageView.clearTouchMask();
        collageView.showStickerAndGraffiti();
        collageView.setCanCancelAlreadySelectedCollage(true);
        currentFuncView = null;
        setStatusBarColor(BaseActivity.colorWhite);
    }

    /**
     * Touches only the five panels built by prepareFuncPanels, so it must run after that method;
     * the post order in loadSelectedMedia ensures this.
     */
    private void hideAllPanels() {
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        backgroundView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
    }

    /**
     * TextSupport.init runs before the text view is used, and the text view is handed the
     * collage's sticker layer.
     */
    private void initTextView() {
        TextSupport.init(this);
        textView = (PATextView) findViewById(R.id.instaTextView3);
        textView.setStickerView(collageView.getStickerView());
    }

    /**
     * Wires the top bar buttons, containers and bottom bar, then the collage view. initTextView
     * comes last because it reads the collage view's sticker layer.
     */
    private void initViews() {
        rootView = (ViewGroup) findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        topBar = findViewById(R.id.top_bar);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading_indicator_view);
        bottomFuncContainer = (ViewGroup) findViewById(R.id.bottom_func_view_container);
        bottomBar = (PACollageBottomBarView) findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        singlePhotoEditContainer = (ViewGroup) findViewById(R.id.single_photo_edit_view_container);
        // For edge-to-edge drawing, system bar insets become padding. The status bar height goes
        // on the top bar and the root. The navigation bar height goes at the bottom of the root,
        // bottom bar, single-photo container and panel container, and becomes the spacer view's
        // height. The insets are returned as given, not consumed.
        if (supportsEdgeToEdge()) {
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                    topBar.setPadding(0, topInsets.top, 0, 0);
                    rootView.setPadding(0, topInsets.top, 0, bottomInsets.bottom);
                    bottomBar.setPadding(0, 0, 0, bottomInsets.bottom);
                    singlePhotoEditContainer.setPadding(0, 0, 0, bottomInsets.bottom);
                    bottomFuncContainer.setPadding(0, 0, 0, bottomInsets.bottom);
                    View placeView = findViewById(R.id.nav_place_view);
                    ViewGroup.LayoutParams lp = placeView.getLayoutParams();
                    lp.height = bottomInsets.bottom;
                    placeView.setLayoutParams(lp);
                    return insets;
                }
            });
        }

        collageView = (PACollageView) findViewById(R.id.collage_view);
        collageView.setOnSinglePhotoEditorBarVisibilityChangeListener(this);
        // Background work started by the collage view toggles the loading overlay; both callbacks
        // go through runOnUiThread.
        collageView.setOnAsyncTaskListener(new PACollageView.OnAsyncTaskListener() {
            @Override
            public void onAsyncTaskFinished(PACollageView collageView) {
                PAAbsCollageActivity.this.runOnUiThread(this::hideLoadingUi);
            }

            @Override
            public void onAsyncTaskStarted(PACollageView collageView) {
                PAAbsCollageActivity.this.runOnUiThread(this::showLoadingUi);
            }

            private void showLoadingUi() {
                showLoading();
            }

            private void hideLoadingUi() {
                hideLoading();
            }
        });
        // When a swap ends, the swap hint in the single-photo bar is dismissed if the bar exists.
        collageView.setOnSwapPhotoFinishListener(PAAbsCollageActivity.this::onSwapPhotoFinished);
        initTextView();
    }

    /**
     * Background picks go straight to the collage view, the same call the blur panel makes for its
     * results.
     */
    private void setCollageBackground(BackgroundItem backgroundRes) {
        collageView.setBgRes(backgroundRes);
    }

    // Resizes every template except the one in use to the new collage rect.
    private void applyRectToCollages(Rect rect) {
        List<CollageRes> collageResList = mediaLoader.getCollageResList();
        for (CollageRes collageRes : collageResList) {
            // The template in use is matched by reference, so only that exact instance is skipped.
            if (collageRes == collageView.getCollageRes()) {
                continue;
            }
            collageRes.setSize(rect.width(), rect.height());
        }
    }

    /**
     * The ratio is applied first so that getCollageRect reflects it; a null rect ends here.
     * Resizing the other templates is handed to BackgroundRunner, and the lambda captures this
     * rect.
     */
    private void onScaleChanged(RatioItem ratioRes) {
        collageView.setScale(ratioRes.getRatio());
        Rect rect = collageView.getCollageRect();
        if (rect == null) {
            return;
        }
        BackgroundRunner.execute(() -> applyRectToCollages(rect));
    }

    /**
     * The sticker bitmap is loaded with the application context on the calling thread before it is
     * added.
     */
    private void onStickerSelected(StickerItem sticker) {
        collageView.addSticker(sticker.loadBitmap(getApplicationContext()));
    }

    private void onTemplateSelected(CollageRes res) {
        collageView.setCollageRes(res);
    }

    private void onSwapPhotoFinished(int fromIndex, int toIndex) {
        if (singlePhotoEditView != null) {
            singlePhotoEditView.dismissSwapTip();
        }
    }

    /**
     * Used when no photo bitmap came back: shows the reselect tip and closes the screen.
     */
    private void showSelectPhotoErrorAndFinish() {
        Toast.makeText(this, sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Last load step. Panels built early are made invisible, the collage fades in over 300 ms, and
     * the loading overlay is hidden.
     */
    private void showCollageAfterLoad() {
        hideAllPanels();
        collageView.animate().alpha(1).setDuration(300).start();
        hideLoading();
    }

    /**
     * Hands all loaded data to the collage view and starts with the first template, so the
     * template list must not be empty here. The fade-in is posted with a new Handler instead of
     * being run directly, so it runs after work already queued on this thread's looper.
     */
    private void setupCollageData() {
        collageView.setSrcBitmaps(mediaLoader.getBitmaps());
        collageView.setSrcFilterIconList(mediaLoader.getFilterIcons());
        collageView.setSrcUris(mediaLoader.getUris());
        collageView.setCollageRes(mediaLoader.getCollageResList().get(0));
        new Handler().post(PAAbsCollageActivity.this::showCollageAfterLoad);
    }

    /**
     * Runs through BackgroundRunner from initCollage. The collage target is a square with the
     * screen width as both sides, and icons are 60 dp squares. With no bitmaps, only the error
     * path is posted. Otherwise order matters: prepareFuncPanels is posted before loadResources
     * runs and before setupCollageData is posted, both to the same UI queue. The panels therefore
     * exist before showCollageAfterLoad hides them.
     */
    private void loadSelectedMedia() {
        ArrayList mediaItems = getIntent().getParcelableArrayListExtra("key_selected_media_items");
        int collageWidth = DisplayUtil.getScreenWidth(getApplicationContext());
        int iconSize = DisplayUtil.dp2px(getApplicationContext(), 60.0f);
        mediaLoader = new CollageAdjustData(getApplicationContext(), mediaItems, collageWidth, collageWidth, iconSize, iconSize);
        List<Bitmap> bitmaps = mediaLoader.getBitmaps();
        if (bitmaps == null || bitmaps.isEmpty()) {
            runOnUiThread(this::showSelectPhotoErrorAndFinish);
            return;
        }
        LeakPresetList.loadItems();
        runOnUiThread(this::prepareFuncPanels);
        mediaLoader.loadResources();
        runOnUiThread(PAAbsCollageActivity.this::setupCollageData);
    }

    /**
     * The panel argument is ignored; whatever currentFuncView holds is closed.
     */
    private void onFuncViewClosed(BaseEffectView baseFuncView) {
        hideCurrentFuncPanel();
    }

    private void onSaveClicked() {
        saveCollageImage();
    }

    // Creates these panels up front, almost fully transparent.
    private void prepareFuncPanels() {
        // Order matters here: the background panel is built before the blur panel, which then
        // links back to it.
        showFilterPanel(false);
        filterView.setAlpha(0.01f);
        showStickerPanel(false);
        stickerView.setAlpha(0.01f);
        showGlitchPanel(false);
        glitchView.setAlpha(0.01f);
        showBackgroundPanel(false);
        backgroundView.setAlpha(0.01f);
        showBlurPanel(false);
        blurView.setAlpha(0.01f);
    }

    /**
     * Shows the saving dialog, has the collage view export a bitmap, then writes it as PNG under
     * DCIM. A successful write passes the file path to dismissAndShowMessage. A failed write or
     * failed export passes null, and a failed export also shows the error toast. Progress from
     * both stages goes to the helper classes.
     */
    private void saveCollageImage() {
        showSavingDialog();
        collageView.saveCollage(new PACollageView.ExportCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                ImageSaver.saveBitmap(getApplicationContext(), bitmap, ImageSaver.SaveDirectory.DCIM, Bitmap.CompressFormat.PNG,
                        new FileSaveCallbacks.SaveCallback() {
                            @Override
                            public void onProgress(int percent) {
                                CallbackUtils.notifyProgress(this, percent);
                            }

                            @Override
                            public void onSaved(String filePath, Uri uri) {
                                dismissAndShowMessage(filePath);
                            }

                            @Override
                            public void onFailed(Exception e) {
                                PAAbsCollageActivity.this.runOnUiThread(this::dismissSaving);
                            }

                            private void dismissSaving() {
                                dismissAndShowMessage(null);
                            }
                        });
            }

            @Override
            public void onProgress(int progress) {
                ExportCallbackHelper.notifyProgress(this, progress);
            }

            @Override
            public void onError(Throwable error) {
                PAAbsCollageActivity.this.runOnUiThread(this::showSaveError);
            }

            private void showSaveError() {
                dismissAndShowMessage(null);
                Toast.makeText(getApplicationContext(), sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.string.save_image_error_tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the loading overlay before loadSelectedMedia is handed to BackgroundRunner;
     * showCollageAfterLoad hides it once loading succeeds.
     */
    private void initCollage() {
        showLoading();
        BackgroundRunner.execute(PAAbsCollageActivity.this::loadSelectedMedia);
    }

    /**
     * The bottom bar moves down by its full height and fades to 0, and the collage is lifted by
     * slideOffset, both over 300 ms. hideCurrentFuncPanel animates both back to 0. The panel's
     * close callback is set here on every show.
     */
    private void showFuncPanel(BaseEffectView funcView) {
        funcView.show();
        funcView.setOnFuncViewListener(PAAbsCollageActivity.this::onFuncViewClosed);
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(300).start();
        topBar.setVisibility(View.INVISIBLE);
        collageView.animate().translationY(-slideOffset).setDuration(300).start();
        currentFuncView = funcView;
        setStatusBarColor(BaseActivity.colorGray);
    }

    /**
     * Callers in this class that may run off the UI thread reach it through runOnUiThread.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Callback from the collage view. With the glitch or filter panel open, it refreshes that
     * panel without animation from the selected photo, if one is selected. Otherwise it brings up
     * the single-photo bar unless the bar is already visible.
     */
    @Override
    public void onBarHidden() {
        CollageImageDrawer collageImageDrawer = collageView.getCurSelectedCollageImageDrawer();
        if (currentFuncView != null && currentFuncView == glitchView) {
            if (collageImageDrawer != null) {
                glitchView.updateData(collageImageDrawer.getSrcFilterIcon(), collageImageDrawer.getGlitchRes(), collageImageDrawer.getLeakRes());
            }
        } else if (currentFuncView != null && currentFuncView == filterView) {
            if (collageImageDrawer != null) {
                filterView.setFilterSource(collageImageDrawer.getSrcFilterIcon(), collageImageDrawer.getFilterRes());
            }
        } else {
            if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
                return;
            }
            // The bar is built once; each action works on whatever photo is selected when it
            // fires.
            if (singlePhotoEditView == null) {
                singlePhotoEditView = new SinglePhotoEditView(this, true);
                singlePhotoEditView.setOnSinglePhotoEditListener(new SinglePhotoEditView.SinglePhotoEditListener() {
                    @Override
                    public void filter() {
                        if (singlePhotoEditView != null) {
                            singlePhotoEditView.hide();
                        }
                        showFilterPanel(true);
                    }

                    @Override
                    public void crop() {
                        // Crop needs a selected photo with a uri, or nothing happens. The crop
                        // view is added on top of the root so onBackPressed finds it as the last
                        // child.
                        final CollageImageDrawer collageImageDrawer = collageView.getCurSelectedCollageImageDrawer();
                        if (collageImageDrawer == null) {
                            return;
                        }
                        Uri uri = collageImageDrawer.getUri();
                        if (uri == null) {
                            return;
                        }
                        final CropView cropView = new CropView(PAAbsCollageActivity.this, uri);
                        cropView.setOnCropBarClickListener(new CropView.CropBarListener() {
                            @Override
                            public void onCancelClick() {
                                cropView.hide(PAAbsCollageActivity.this);
                            }

                            @Override
                            public void onConfirmClick(Bitmap bitmap) {
                                cropView.hide(PAAbsCollageActivity.this);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    collageImageDrawer.setSrc(bitmap);
                                    // With neither a filter nor a glitch, the cropped bitmap is
                                    // shown as is. Otherwise the drawer is refreshed through
                                    // BackgroundRunner, with the loading overlay up until refresh
                                    // returns.
                                    if (collageImageDrawer.getFilterRes() == null && collageImageDrawer.getGlitchRes() == null) {
                                        collageImageDrawer.setBitmap(bitmap);
                                    } else {
                                        showLoading();
                                        BackgroundRunner.execute(() -> rebuildDrawer(collageImageDrawer));
                                    }
                                }
                            }

                            private void rebuildDrawer(CollageImageDrawer collageImageDrawer) {
                                collageImageDrawer.refresh();
                                runOnUiThread(PAAbsCollageActivity.this::hideLoading);
                            }
                        });
                        rootView.addView(cropView);
                        cropView.show(PAAbsCollageActivity.this);
                    }

                    @Override
                    public void mirror() {
                        if (collageView != null) {
                            collageView.mirrorSelected();
                        }
                    }

                    @Override
                    public void flip() {
                        if (collageView != null) {
                            collageView.flipSelected();
                        }
                    }

                    @Override
                    public void rotateLeft() {
                        if (collageView != null) {
                            collageView.rotateSelectedLeft();
                        }
                    }

                    @Override
                    public void rotateRight() {
                        if (collageView != null) {
                            collageView.rotateSelectedRight();
                        }
                    }

                    @Override
                    public void glitch() {
                        if (singlePhotoEditView != null) {
                            singlePhotoEditView.hide();
                        }
                        showGlitchPanel(true);
                    }

                    @Override
                    public void zoomIn() {
                        if (collageView != null) {
                            collageView.zoomInSelected();
                        }
                    }

                    @Override
                    public void zoomOut() {
                        if (collageView != null) {
                            collageView.zoomOutSelected();
                        }
                    }

                    @Override
                    public void translateBottom() {
                        if (collageView != null) {
                            collageView.moveDown();
                        }
                    }

                    @Override
                    public void translateTop() {
                        if (collageView != null) {
                            collageView.moveUp();
                        }
                    }

                    @Override
                    public void translateLeft() {
                        if (collageView != null) {
                            collageView.moveLeft();
                        }
                    }

                    @Override
                    public void translateRight() {
                        if (collageView != null) {
                            collageView.moveRight();
                        }
                    }

                    @Override
                    public void swap() {
                        if (collageView != null) {
                            collageView.setSwapMode(true);
                        }
                    }

                    @Override
                    public void close() {
                        // Closing reuses onBarShown, which hides the bar and brings the bottom bar
                        // back.
                        PAAbsCollageActivity.this.onBarShown();
                    }
                });
                singlePhotoEditContainer.addView(singlePhotoEditView);
            }
            // If a panel other than filter or glitch is open, the bar replaces it at once: the
            // panel hides and the collage moves back. The bottom bar stays where showFuncPanel
            // left it. With no panel open, the bar fades in over 200 ms and the bottom bar slides
            // out of view.
            if (currentFuncView != null) {
                singlePhotoEditView.show();
                currentFuncView.hide();
                topBar.setVisibility(View.VISIBLE);
                collageView.animate().translationY(0).setDuration(300).start();
                currentFuncView = null;
            } else {
                singlePhotoEditView.showAnimated(200);
                bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(200).start();
            }
        }
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * With filter or glitch open, the panel's photo icon is cleared and it keeps its own current
     * choices. Otherwise, a visible single-photo bar is hidden over 200 ms, the bottom bar returns
     * at full alpha, and the touch mask is cleared.
     */
    @Override
    public void onBarShown() {
        if (currentFuncView != null && currentFuncView == glitchView) {
            glitchView.updateData(null, glitchView.getCurSelectedGlitchRes(), glitchView.getCurSelectedLeakRes());
        } else if (currentFuncView != null && currentFuncView == filterView) {
            filterView.setFilterSource(null, filterView.getCurSelectedFilterRes());
        } else {
            if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
                singlePhotoEditView.hideAnimated(200);
                bottomBar.setAlpha(1f);
                bottomBar.animate().translationY(0).setDuration(200).start();
                collageView.clearTouchMask();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: a visible crop view as the root's last child, then
        // the single-photo bar, then an open panel. Only when none of these applies does it call
        // confirmExit.
        if (rootView.getChildCount() > 0) {
            View view = rootView.getChildAt(rootView.getChildCount() - 1);
            if (view.getVisibility() == View.VISIBLE) {
                if (view instanceof CropView) {
                    CropView cropView = (CropView) view;
                    cropView.hide(this);
                    return;
                }
            }
        }
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            onBarShown();
            return;
        }
        if (currentFuncView != null) {
            hideCurrentFuncPanel();
        } else {
            confirmExit();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back button goes through onBackPressed so it follows the same closing order.
        if (viewId == R.id.btn_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_save) {
            onSaveClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_collage);
        // slideOffset must be set before any panel opens. initViews must run before initCollage,
        // because loading posts work that uses the views.
        slideOffset = DisplayUtil.dp2px(this, 75.0f);
        initViews();
        initCollage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBottomBarItemClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_template) {
            showTemplatePanel();
        } else if (id == R.id.btn_adjust) {
            showAdjustPanel();
        } else if (id == R.id.btn_background) {
            showBackgroundPanel(true);
        } else if (id == R.id.btn_scale) {
            showScalePanel();
        } else if (id == R.id.btn_filter) {
            openFilterPanel();
        } else if (id == R.id.btn_sticker) {
            showStickerPanel(true);
        } else if (id == R.id.btn_blur) {
            showBlurPanel(true);
        } else if (id == R.id.btn_draw) {
            showGraffitiPanel();
        } else if (id == R.id.btn_text) {
            showTextPanel();
        } else if (id == R.id.btn_frame) {
            showFramePanel();
        } else if (id == R.id.btn_glitch) {
            showGlitchPanel(true);
        }
    }
}
