/*
 * Runs the freestyle collage editor screen: a BackgroundRunner task loads the photos passed in the
 * intent through MediaLoader, the UI thread builds the effect panels, and then the bitmaps go to
 * PAFreestyleView, which the panels edit. Bottom-bar clicks open one lazily created panel at a
 * time in the bottom container. showFuncView and closeFuncView slide the bars and the canvas, and
 * they record the open panel in currentFuncView, which the back key and the canvas selection
 * callbacks check. Selecting a photo on the canvas opens the single-photo edit bar, whose actions
 * move, rotate, flip, filter, glitch or crop that photo. Saving renders the canvas to a bitmap,
 * writes it as PNG through ImageSaver and reports back through SaveHandler.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.acy;

import resource.BackgroundItem;
import resource.BorderColorItem;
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

import crop.FreestyleRes;
import crop.MediaLoader;

import textsupport.TextSupport;

import android.graphics.Bitmap;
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

import sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.view.PAFreestyleBottomBar;
import sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.view.PAFreestyleView;
import sybeto.photoeditor.effect.collagemaker.mirror.libfreestyle.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.crop.view.CropView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BackgroundView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BlurView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BorderView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BottomBarListeners;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FilterView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FilterListenerUtil;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GlitchListenerHelper;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GlitchPanel;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.GraffitiView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.RatioView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.SinglePhotoEditUtil;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.SinglePhotoEditView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.StickerView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.PABaseEditActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.PATextView;

/**
 * The activity is its own listener for the top-bar buttons, the bottom bar and canvas selection,
 * so all three kinds of event end up in the methods below.
 */
public abstract class PABaseFreestyleActivity extends PABaseEditActivity implements View.OnClickListener, BottomBarListeners.BottomBarListener, PAFreestyleView.FreestyleSelectListener {

    private PAFreestyleView freestyleView;
    /**
     * The effect panel that is open now, or null when none is open. showFuncView sets it,
     * closeFuncView and toggleSinglePhotoEdit clear it, and back handling and the selection
     * callbacks branch on it.
     */
    private BaseEffectView currentFuncView;
    private SinglePhotoEditView singlePhotoEditView;
    private FilterView filterView;
    private GlitchPanel glitchView;
    private PATextView textView;
    private BackgroundView bgView;
    private BlurView blurView;
    private StickerView stickerView;
    private RatioView ratioView;
    private GraffitiView graffitiView;
    private BorderView borderView;

    private PAFreestyleBottomBar bottomBar;
    private ViewGroup rootView;
    private ViewGroup bottomFuncContainer;
    private ViewGroup singlePhotoEditContainer;
    private AVLoadingIndicatorView loadingIndicator;
    private View loadingView;
    private View topBar;

    /**
     * Assigned in loadSelectedMedia inside the BackgroundRunner task. It is read later when the
     * blur panel is built and when a crop looks up the photo's Uri.
     */
    private MediaLoader mediaLoader;

    /**
     * Creates the panel once and reuses it afterwards. With showPanel false the panel is only
     * built and linked, not shown. The blur panel is relinked on every call because it may have
     * been created after this one.
     */
    private void showBgView(final boolean showPanel) {
        if (bgView == null) {
            bgView = new BackgroundView(this, BackgroundView.BackgroundType.FreestyleBgType);
            bgView.setOnBgListener(bgItem -> PABaseFreestyleActivity.this.onBgSelected(bgItem));
            bottomFuncContainer.addView(bgView);
        }
        bgView.setBottomBlurView(blurView);
        if (showPanel) {
            showFuncView(bgView);
        }
    }

    /**
     * Follows the same create-once pattern as the background panel. The blur panel is built from
     * mediaLoader's bitmaps, so it can only be created after loadSelectedMedia has loaded them,
     * which is the point at which prepareFuncViews is queued.
     */
    private void showBlurView(final boolean showPanel) {
        if (blurView == null) {
            blurView = new BlurView(this, mediaLoader.getBitmaps(), BackgroundView.BackgroundType.FreestyleBgType);
            blurView.setOnFuncBlurViewListener(new BlurView.BlurViewListener() {
                @Override
                public void onProcessEnd() {
                    // Processing callbacks may arrive on another thread, so the loading overlay is
                    // toggled through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PABaseFreestyleActivity.this.hideLoading();
                        }
                    });
                }

                @Override
                public void onBgResChanged(BackgroundItem bgItem) {
                    freestyleView.setBgRes(bgItem);
                }

                @Override
                public void onProcessStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PABaseFreestyleActivity.this.showLoading();
                        }
                    });
                }
            });
            bottomFuncContainer.addView(blurView);
        }
        // During prepareFuncViews the background panel is created first and gets a null blur link.
        // This call gives the blur panel its link back to the background panel, and the next
        // showBgView call fills in the other direction.
        blurView.setBottomBgView(bgView);
        if (showPanel) {
            showFuncView(blurView);
        }
    }

    /**
     * Always opens the panel after creating it on first use. Colour picks and width changes go
     * straight to the canvas with no separate confirm step.
     */
    private void showBorderView() {
        if (borderView == null) {
            borderView = new BorderView(this);
            borderView.setOnFreeStyleFuncBorderViewListener(new BorderView.BorderViewListener() {
                @Override
                public void onBorderColorSelected(BorderColorItem colorRes) {
                    freestyleView.setFreestyleBorderColor(colorRes.getColor());
                }

                @Override
                public void onBorderValueChanged(int val) {
                    freestyleView.setFreestyleBorderWidth(val);
                }
            });
            bottomFuncContainer.addView(borderView);
        }
        showFuncView(borderView);
    }

    /**
     * At creation the panel is bound to the canvas's own graffiti layer, so strokes are drawn
     * there and not on a copy.
     */
    private void showGraffitiView() {
        if (graffitiView == null) {
            graffitiView = new GraffitiView(this);
            graffitiView.setGraffitiView(freestyleView.getGraffitiView());
            bottomFuncContainer.addView(graffitiView);
        }
        showFuncView(graffitiView);
    }

    private void showFilterView(final boolean showPanel) {
        if (filterView == null) {
            filterView = new FilterView(this, null);
            filterView.setOnFilterListener(new FilterView.FilterListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    // Touches on the panel's compare area are passed to the canvas, so the canvas
                    // handles them as if they had been made on it.
                    freestyleView.dispatchFreestyleTouch(event);
                }

                @Override
                public void onFilterSelected(final FilterRes filterRes) {
                    // Picking a filter and releasing its strength slider both set the filter
                    // resource on the canvas. While the slider is dragged, progress goes only
                    // through FilterListenerUtil.
                    freestyleView.setFilterRes(filterRes);
                }

                @Override
                public void onFilterProgress(FilterRes filterRes, int progress) {
                    FilterListenerUtil.notifyFilterProgress(this, filterRes, progress);
                }

                @Override
                public void onFilterStopTracking(FilterRes filterRes, int progress) {
                    freestyleView.setFilterRes(filterRes);
                }
            });
            bottomFuncContainer.addView(filterView);
        }
        // With showPanel false the panel is only created. When it is opened, stickers and graffiti
        // are hidden, and the panel is fed the selected drawer's icon and prefilter. With no
        // selection it gets a null source and keeps its current filter.
        if (showPanel) {
            freestyleView.hideStickerAndGraffiti();
            showFuncView(filterView);
            // crop.CropView is the canvas's per-photo drawer type. It is separate from the
            // imported CropView, which is the full-screen crop editor added to rootView.
            crop.CropView drawer = freestyleView.getCurSelectedFreestyleDrawer();
            if (drawer != null) {
                filterView.setFilterSourceAnimated(drawer.getIconBitmap(), drawer.getPreFilter());
            } else {
                filterView.setFilterSourceAnimated(null, filterView.getCurSelectedFilterRes());
            }
        }
    }

    /**
     * Builds the panel the same way as the filter panel. When opened, it receives the selected
     * drawer's icon with its glitch and leak effects, or a null source plus its own current glitch
     * and leak choices when nothing is selected.
     */
    private void showGlitchView(final boolean showPanel) {
        if (glitchView == null) {
            glitchView = new GlitchPanel(this, null);
            glitchView.setOnGlitchListener(new GlitchPanel.GlitchPanelListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    freestyleView.dispatchFreestyleTouch(event);
                }

                @Override
                public void onLeakProgress(LeakRes leakRes, int leakProgress) {
                    // Mid-drag progress goes through GlitchListenerHelper. Only choosing an effect
                    // or releasing its slider sets it on the canvas.
                    GlitchListenerHelper.notifyLeakProgress(this, leakRes, leakProgress);
                }

                @Override
                public void onLeakProgressStop(LeakRes leakRes, int progress) {
                    freestyleView.setLeakRes(leakRes);
                }

                @Override
                public void onLeakChosen(LeakRes leakRes) {
                    freestyleView.setLeakRes(leakRes);
                }

                @Override
                public void onGlitchChosen(GlitchRes glitchRes) {
                    freestyleView.setGlitchRes(glitchRes);
                }

                @Override
                public void onGlitchProgress(GlitchRes glitchRes, int glitchProgress) {
                    GlitchListenerHelper.notifyGlitchProgress(this, glitchRes, glitchProgress);
                }

                @Override
                public void onGlitchProgressStop(GlitchRes glitchRes, int progress) {
                    freestyleView.setGlitchRes(glitchRes);
                }
            });
            bottomFuncContainer.addView(glitchView);
        }
        if (showPanel) {
            freestyleView.hideStickerAndGraffiti();
            showFuncView(glitchView);
            crop.CropView drawer = freestyleView.getCurSelectedFreestyleDrawer();
            if (drawer != null) {
                glitchView.updateDataAnimated(drawer.getIconBitmap(), drawer.getGlitchEffect(), drawer.getLeakEffect());
            } else {
                glitchView.updateDataAnimated(null, glitchView.getCurSelectedGlitchRes(), glitchView.getCurSelectedLeakRes());
            }
        }
    }

    /**
     * Each ratio pick goes to onRatioSelected, which passes only the item's ratio value to the
     * canvas.
     */
    private void showRatioView() {
        if (ratioView == null) {
            ratioView = new RatioView(this);
            ratioView.setOnScaleListener(ratioItem -> PABaseFreestyleActivity.this.onRatioSelected(ratioItem));
            bottomFuncContainer.addView(ratioView);
        }
        showFuncView(ratioView);
    }

    /**
     * With showPanel false the sticker panel is only created and attached. Picks load the
     * sticker's bitmap and add it to the canvas through onStickerSelected.
     */
    private void showStickerView(final boolean showPanel) {
        if (stickerView == null) {
            stickerView = new StickerView(this);
            stickerView.setOnStickerListener(item -> PABaseFreestyleActivity.this.onStickerSelected(item));
            bottomFuncContainer.addView(stickerView);
        }
        if (showPanel) {
            showFuncView(stickerView);
        }
    }

    /**
     * Does nothing until initTextView has found the text view. An open effect panel is closed
     * first so the text editor does not open over it.
     */
    private void toggleTextView() {
        if (textView != null) {
            if (currentFuncView != null) {
                closeFuncView();
            }
            textView.showTextEditor();
        }
    }

    /**
     * Undoes what showFuncView did: it restores the bottom bar's position and opacity, shows the
     * top bar, moves the canvas back and sets the white status bar. It returns at once when no
     * panel is open.
     */
    private void closeFuncView() {
        if (currentFuncView == null) {
            return;
        }
        currentFuncView.hide();
        bottomBar.setAlpha(1.0f);
        bottomBar.animate().translationY(0).setDuration(300).start();

        topBar.setVisibility(View.VISIBLE);

        freestyleView.animate().translationY(0).setDuration(300).start();
        // Deselecting the drawer and allowing a selected drawer to be cancelled again puts canvas
        // touch handling back to its normal state.
        freestyleView.deselectFreestyle();
        freestyleView.setCanCancelAlreadySelectedFreestyle(true);
        freestyleView.showStickerAndGraffiti();
        currentFuncView = null;

        onFuncViewClosed();
        setStatusBarColor(colorWhite);
    }

    /**
     * Sets the five panels made by prepareFuncViews to INVISIBLE. It dereferences each one, so it
     * may only run after prepareFuncViews has created them.
     */
    private void hideFuncViews() {
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        filterView.setVisibility(View.INVISIBLE);
        bgView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
    }

    private void onFuncViewClosed() {
    }

    /**
     * Only acts while the single-photo bar is visible. It slides the bottom bar back over 200 ms,
     * the same time as the bar's own hide animation, and clears the canvas selection.
     */
    private void hideSinglePhotoEdit() {
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            singlePhotoEditView.hideAnimated(200);

            bottomBar.setAlpha(1.0f);
            bottomBar.animate().translationY(0).setDuration(200).start();

            freestyleView.deselectFreestyle();
        }
    }

    /**
     * TextSupport.init runs before the text view is used. The text view then shares the canvas's
     * sticker view, so text lands on the same sticker layer as image stickers.
     */
    private void initTextView() {
        TextSupport.init(this);
        textView = (PATextView) findViewById(R.id.instaTextView3);
        textView.setStickerView(freestyleView.getStickerView());
    }

    /**
     * Looks up every view the rest of the class uses. It must run after setContentView and before
     * startLoad, because the loading callbacks and panel methods use these fields.
     */
    private void initViews() {
        rootView = (ViewGroup) findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading_indicator_view);

        bottomFuncContainer = (ViewGroup) findViewById(R.id.bottom_func_view_container);
        singlePhotoEditContainer = (ViewGroup) findViewById(R.id.single_photo_edit_view_container);

        topBar = findViewById(R.id.top_bar);
        bottomBar = (PAFreestyleBottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);

        if (supportsEdgeToEdge()) {
            // Pad the bars and containers by the system bar insets
            OnApplyWindowInsetsListener listener = new OnApplyWindowInsetsListener() {

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    // For example, with a 24 px status bar and a 48 px navigation bar, the top bar
                    // gets 24 px top padding, the root gets 24 top and 48 bottom, and the two
                    // bottom containers and nav_place_view's height all get 48.
                    topBar.setPadding(0, statusBars.top, 0, 0);
                    bottomBar.setPadding(0, 0, 0, navigationBar.bottom);
                    rootView.setPadding(0, statusBars.top, 0, navigationBar.bottom);
                    singlePhotoEditContainer.setPadding(0, 0, 0, navigationBar.bottom);
                    bottomFuncContainer.setPadding(0, 0, 0, navigationBar.bottom);
                    final View navPlaceView = findViewById(R.id.nav_place_view);
                    final ViewGroup.LayoutParams params = navPlaceView.getLayoutParams();
                    params.height = navigationBar.bottom;
                    navPlaceView.setLayoutParams(params);
                    return insets;
                }
            };
            // The listener is registered on topBar, and from there it sets padding on the other
            // views. It returns the insets it receives, so they are not consumed.
            ViewCompat.setOnApplyWindowInsetsListener(topBar, listener);
        }

        freestyleView = (PAFreestyleView) findViewById(R.id.freestyle_view);
        freestyleView.setOnFreestyleSelectListener(this);
        // The canvas reports long-running work through this listener, and the loading overlay
        // follows it on the UI thread.
        freestyleView.setOnAsyncTaskListener(new PAFreestyleView.AsyncTaskListener() {
            @Override
            public void onAsyncTaskStart(PAFreestyleView freestyleView) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PABaseFreestyleActivity.this.showLoading();
                    }
                });
            }

            @Override
            public void onAsyncTaskEnd(PAFreestyleView freestyleView) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PABaseFreestyleActivity.this.hideLoading();
                    }
                });
            }
        });
        initTextView();
    }

    private void onBgSelected(BackgroundItem bgItem) {
        freestyleView.setBgRes(bgItem);
    }

    private void onRatioSelected(RatioItem ratioItem) {
        freestyleView.setRatio(ratioItem.getRatio());
    }

    private void onStickerSelected(StickerItem stickerItem) {
        // The sticker bitmap is loaded with the application context on the thread that delivers
        // the pick.
        freestyleView.setStickerBitmap(stickerItem.loadBitmap(getApplicationContext()));
    }

    /**
     * Runs inside the BackgroundRunner task started by startSave. The canvas is rendered to a
     * single bitmap and stored as PNG under DCIM, and SaveHandler receives progress and the
     * result.
     */
    private void saveImage() {
        final Bitmap bmp = freestyleView.renderDefaultBitmap();
        ImageSaver.saveBitmap(getApplicationContext(), bmp, ImageSaver.SaveDirectory.DCIM, Bitmap.CompressFormat.PNG, new SaveHandler());
    }

    /**
     * Called when no bitmaps could be loaded. A short toast asks the user to pick photos again,
     * and the activity closes.
     */
    private void showNoPhotoAndFinish() {
        Toast.makeText(PABaseFreestyleActivity.this, sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The last step of loading. It hides the pre-built panels, fades the canvas in over 300 ms and
     * removes the loading overlay.
     */
    private void showFreestyleAfterLoad() {
        hideFuncViews();
        freestyleView.animate().alpha(1.0f).setDuration(300).start();
        hideLoading();
    }

    private void onMediaLoaded() {
        // Each loaded bitmap becomes a drawer along with its icon. Only the first freestyle layout
        // resource is applied, and with an empty list the canvas keeps its default layout.
        freestyleView.setFreestyleDrawers(mediaLoader.getBitmaps(), mediaLoader.getIcons());
        if (mediaLoader.getFreestyleResList().size() > 0) {
            freestyleView.setFreestyleRes((FreestyleRes) mediaLoader.getFreestyleResList().get(0));
        }
        // The final reveal is posted again from the UI thread, so it runs after the drawers and
        // layout set above have been processed by the queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PABaseFreestyleActivity.this.showFreestyleAfterLoad();
            }
        });
    }

    /**
     * Runs in the BackgroundRunner task from startLoad. Because runOnUiThread posts from this
     * thread in order, prepareFuncViews always runs on the UI thread before onMediaLoaded, and so
     * before hideFuncViews needs the panels.
     */
    private void loadSelectedMedia() {
        ArrayList items = getIntent().getParcelableArrayListExtra("key_selected_media_items");
        final MediaLoader mediaLoader = new MediaLoader(getApplicationContext(), items);
        this.mediaLoader = mediaLoader;
        List bitmaps = mediaLoader.getBitmaps();
        // A null or empty bitmap list ends the load here. The remaining steps are skipped and the
        // activity finishes.
        if (bitmaps == null || bitmaps.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PABaseFreestyleActivity.this.showNoPhotoAndFinish();
                }
            });
            return;
        }
        // The leak presets load before the glitch panel is built in prepareFuncViews.
        LeakPresetList.loadItems();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PABaseFreestyleActivity.this.prepareFuncViews();
            }
        });
        // The freestyle layout resources load on this thread between the two UI posts, so
        // onMediaLoaded can read them.
        mediaLoader.loadFreestyleRes();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PABaseFreestyleActivity.this.onMediaLoaded();
            }
        });
    }

    /**
     * Any panel's done action simply closes whichever panel is open.
     */
    private void onFuncViewDone(BaseEffectView view) {
        closeFuncView();
    }

    private void onSaveClicked() {
        startSave();
    }

    @Override
    public void onClick(View v) {
        // Back runs the same path as the system back key, so a crop screen, the single-photo bar
        // or an open panel is dismissed before leaving.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            onSaveClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_freestyle);
        initViews();
        // startLoad shows the loading overlay and starts the background load, so it must follow
        // initViews, which finds that overlay.
        startLoad();
    }

    /**
     * Panels that are pre-built by prepareFuncViews get true to open them now. Ratio, border and
     * draw panels have no build-only mode and always open.
     */
    @Override
    public void onBottomBarItemClick(View v, int position) {
        int id = v.getId();
        if (id == R.id.btn_background) {
            showBgView(true);
        } else if (id == R.id.btn_ratio) {
            showRatioView();
        } else if (id == R.id.btn_border) {
            showBorderView();
        } else if (id == R.id.btn_draw) {
            showGraffitiView();
        } else if (id == R.id.btn_text) {
            toggleTextView();
        } else if (id == R.id.btn_glitch) {
            showGlitchView(true);
        } else if (id == R.id.btn_filter) {
            showFilterView(true);
        } else if (id == R.id.btn_sticker) {
            showStickerView(true);
        } else if (id == R.id.btn_blur) {
            showBlurView(true);
        }
    }

    @Override
    public void onFreestyleUnselected() {
        // When the glitch or filter panel is open, losing the selection resets the panel to a null
        // source and keeps its current choices. Otherwise the single-photo bar closes.
        if ((currentFuncView != null) && currentFuncView == glitchView) {
            glitchView.updateData(null, glitchView.getCurSelectedGlitchRes(), glitchView.getCurSelectedLeakRes());
            onFuncViewClosed();
        } else if ((currentFuncView != null) && currentFuncView == filterView) {
            filterView.setFilterSource(null, filterView.getCurSelectedFilterRes());
            onFuncViewClosed();
        } else {
            hideSinglePhotoEdit();
        }
    }

    @Override
    public void onBackPressed() {
        // The last child of rootView is the top-most view. When it is a visible crop screen, back
        // only closes that screen.
        if (rootView.getChildCount() > 0) {
            View childView = rootView.getChildAt(rootView.getChildCount() - 1);
            if ((childView.getVisibility() == View.VISIBLE) && (childView instanceof CropView)) {
                ((CropView) childView).hide(this);
                return;
            }
        }
        // Without a crop screen, back closes the single-photo bar first, then an open panel, and
        // only with nothing open does it go to showInterstitialAd.
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            hideSinglePhotoEdit();
        } else if (currentFuncView != null) {
            closeFuncView();
        } else {
            showInterstitialAd();
        }
    }

    /**
     * The saving dialog appears before the work is queued. SaveHandler later dismisses it through
     * dismissAndShowMessage.
     */
    private void startSave() {
        showSavingDialog();
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                PABaseFreestyleActivity.this.saveImage();
            }
        });
    }

    private void startLoad() {
        showLoading();
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                PABaseFreestyleActivity.this.loadSelectedMedia();
            }
        });
    }

    // Creates the panels up front, almost transparent
    private void prepareFuncViews() {
        // Each panel is created and attached hidden at 0.01 alpha, so it already exists for
        // hideFuncViews and for the later showPanel true calls, which only reuse it.
        showFilterView(false);
        filterView.setAlpha(0.01f);

        showStickerView(false);
        stickerView.setAlpha(0.01f);

        showGlitchView(false);
        glitchView.setAlpha(0.01f);

        showBgView(false);
        bgView.setAlpha(0.01f);

        showBlurView(false);
        blurView.setAlpha(0.01f);
    }

    /**
     * The panel's done listener is set again on every opening and points at onFuncViewDone, so
     * finishing any panel routes through closeFuncView.
     */
    private void showFuncView(final BaseEffectView funcView) {
        funcView.show();
        funcView.setOnFuncViewListener(view -> PABaseFreestyleActivity.this.onFuncViewDone(view));

        // The bottom bar slides down by its own height while fading to zero. closeFuncView resets
        // both the translation and the alpha.
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0f).setDuration(300).start();

        topBar.setVisibility(View.INVISIBLE);

        // The canvas moves up by 75 dp converted to pixels, so the panel does not cover its lower
        // part.
        freestyleView.animate().translationY(-DisplayUtil.dp2px(this, 75)).setDuration(300).start();
        currentFuncView = funcView;

        setStatusBarColor(colorGray);
    }

    /**
     * Does nothing if the single-photo bar is already visible. Otherwise it creates the bar on
     * first use, then shows it either in place of an open panel or by sliding it in.
     */
    private void toggleSinglePhotoEdit() {
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (singlePhotoEditView == null) {
            singlePhotoEditView = new SinglePhotoEditView(this, false);
            singlePhotoEditView.setOnSinglePhotoEditListener(new SinglePhotoEditView.SinglePhotoEditListener() {

                @Override
                public void zoomIn() {
                    freestyleView.scaleFreestyleUp();
                }

                @Override
                public void flip() {
                    freestyleView.flipSelected(true);
                }

                @Override
                public void mirror() {
                    freestyleView.flipSelected(false);
                }

                @Override
                public void zoomOut() {
                    freestyleView.scaleFreestyleDown();
                }

                @Override
                public void rotateRight() {
                    // Rotation steps are 90 degrees, positive for right and negative for left.
                    freestyleView.rotateSelectedFreestyle(90);
                }

                @Override
                public void close() {
                    hideSinglePhotoEdit();
                }

                @Override
                public void glitch() {
                    // The single-photo bar is hidden before the glitch panel opens, so the two do
                    // not overlap. filter() below does the same for the filter panel.
                    singlePhotoEditView.hide();
                    showGlitchView(true);
                }

                @Override
                public void swap() {
                    SinglePhotoEditUtil.clearListener(this);
                }

                @Override
                public void translateBottom() {
                    freestyleView.moveFreestyleDown();
                }

                @Override
                public void rotateLeft() {
                    freestyleView.rotateSelectedFreestyle(-90);
                }

                @Override
                public void translateRight() {
                    freestyleView.moveFreestyleRight();
                }

                @Override
                public void translateLeft() {
                    freestyleView.moveFreestyleLeft();
                }

                @Override
                public void crop() {
                    // The drawer's photo index is used as an index into the loaded Uris.
                    // Out-of-range values or missing Uris end the crop without opening anything.
                    int drawerFrameIndex = freestyleView.getCurSelectedFreestyleDrawer().getPhotoIndex();
                    final List<Uri> photoUris = mediaLoader.getUris();
                    // For example, with three loaded Uris, photo index 2 picks the third Uri,
                    // while index 3 or -1 gives null and the crop screen is never added.
                    final Uri uri = (photoUris != null && drawerFrameIndex >= 0 && drawerFrameIndex < photoUris.size()) ?
                            photoUris.get(drawerFrameIndex) : null;
                    if (uri == null) {
                        return;
                    }
                    final CropView cropView = new CropView(PABaseFreestyleActivity.this.getApplicationContext(), uri);
                    cropView.setOnCropBarClickListener(new CropView.CropBarListener() {
                        @Override
                        public void onCancelClick() {
                            cropView.hide(PABaseFreestyleActivity.this);
                        }

                        @Override
                        public void onConfirmClick(final Bitmap croppedBitmap) {
                            cropView.hide(PABaseFreestyleActivity.this);
                            // A null or recycled result leaves the drawer unchanged. The crop
                            // screen has already been hidden either way.
                            if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                                final crop.CropView drawer = freestyleView.getCurSelectedFreestyleDrawer();
                                if (drawer != null) {
                                    // The preview is replaced at once. If the drawer carries a
                                    // prefilter or glitch effect, the effects are reapplied in the
                                    // background with loading shown. Otherwise the cropped bitmap
                                    // becomes the drawer's bitmap directly.
                                    drawer.setPreviewBitmap(croppedBitmap);
                                    // Effects have to be reapplied off the UI thread
                                    if (drawer.getPreFilter() != null || drawer.getGlitchEffect() != null) {
                                        showLoading();
                                        BackgroundRunner.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                drawer.applyEffects();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideLoading();
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        drawer.setBitmap(croppedBitmap);
                                    }
                                }
                            }
                        }
                    });
                    // The crop screen is added to rootView as its last child, which is what
                    // onBackPressed checks to close it first.
                    rootView.addView(cropView);
                    cropView.show(PABaseFreestyleActivity.this);
                }

                @Override
                public void filter() {
                    singlePhotoEditView.hide();
                    showFilterView(true);
                }

                @Override
                public void translateTop() {
                    freestyleView.moveFreestyleUp();
                }
            });
            singlePhotoEditContainer.addView(singlePhotoEditView);
        }
        // When an effect panel is open, it is swapped for the single-photo bar without animation
        // and the top bar fades back in. The bottom bar stays hidden because the single-photo bar
        // takes its place.
        if (currentFuncView != null) {
            singlePhotoEditView.show();
            currentFuncView.hide();

            topBar.setVisibility(View.VISIBLE);
            topBar.animate().alpha(1.0f).setDuration(300).setListener(null).start();
            freestyleView.animate().translationY(0).setDuration(300).start();

            currentFuncView = null;
        } else {
            // With no panel open, the bar slides in over 200 ms, the same time the bottom bar
            // takes to slide away.
            singlePhotoEditView.showAnimated(200);

            bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0f).setDuration(200).start();
        }
    }

    /**
     * Receives the callbacks from ImageSaver. A failure is posted to the UI thread, and both
     * outcomes end in dismissAndShowMessage.
     */
    private class SaveHandler implements FileSaveCallbacks.SaveCallback {

        @Override
        public void onProgress(int percentage) {
            CallbackUtils.notifyProgress(this, percentage);
        }

        @Override
        public void onSaved(String savedFileName, Uri uri) {
            dismissAndShowMessage(savedFileName);
        }

        @Override
        public void onFailed(Exception e) {
            PABaseFreestyleActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifySaveFailed();
                }
            });
        }

        private void notifySaveFailed() {
            // A null file name is what this handler passes to dismissAndShowMessage to mark a
            // failed save.
            dismissAndShowMessage(null);
        }
    }

    /**
     * The indicator and its background overlay are always hidden together. The callbacks call this
     * through runOnUiThread.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFreestyleSelected(crop.CropView drawer) {
        // While the glitch or filter panel is open, a new selection only retargets that panel
        // through onFreestyleChanged and does not open the single-photo bar.
        if (currentFuncView != null && (currentFuncView == glitchView || currentFuncView == filterView)) {
            return;
        }
        onFuncViewClosed();
        toggleSinglePhotoEdit();
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps an open glitch or filter panel showing the current drawer's icon and settings. With
     * no current drawer the panel keeps what it had.
     */
    @Override
    public void onFreestyleChanged(crop.CropView drawer) {
        // The panel reads the canvas's current drawer instead of the drawer argument, so it always
        // matches what the canvas reports as selected.
        crop.CropView curDrawer = freestyleView.getCurSelectedFreestyleDrawer();
        if (currentFuncView != null && currentFuncView == glitchView) {
            if (curDrawer != null) {
                glitchView.updateData(curDrawer.getIconBitmap(), curDrawer.getGlitchEffect(), curDrawer.getLeakEffect());
            }
            onFuncViewClosed();
        } else if (currentFuncView != null && currentFuncView == filterView) {
            if (curDrawer != null) {
                filterView.setFilterSource(curDrawer.getIconBitmap(), curDrawer.getPreFilter());
            }
            onFuncViewClosed();
        }
    }
}
