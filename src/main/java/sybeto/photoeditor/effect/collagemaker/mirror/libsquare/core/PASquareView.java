/*
 * Stacks an editable photo view with frame, sticker and graffiti layers in one centred rectangle
 * whose aspect ratio is held in scale, and renders all of them into one export bitmap. setSrc
 * keeps the unedited source and hands it to the ImageController. The filter, glitch, glow and
 * chain setters build effect layers, and applyEffects combines them and asks the controller to
 * render, with results reaching the photo view through onImageProcessed and updateBitmap. setScale
 * computes the target rectangle and moves all four children into it, animated unless in original
 * mode. setSrc must come before the effect setters, which do nothing without a source, and before
 * setScale with a non-positive ratio, which reads the source size.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.core;

import effect.EffectChain;
import effect.EffectLayer;
import frame.FrameView;
import graffiti.GraffitiCanvasView;
import app.listener.ImageLoadListener;
import app.render.ImageController;
import resource.BackgroundItem;
import resource.FilterRes;
import resource.GlitchRes;
import resource.LeakRes;
import sticker.Sticker;
import sticker.StickerDrawable;
import sticker.StickerView;
import util.DeviceUtil;
import util.RectAnimator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PASquareView extends FrameLayout {
    private ImageController imageController;
    private EditImageView imageView;
    private FrameView frameView;
    private StickerView stickerView;
    private GraffitiCanvasView graffitiView;
    /**
     * Set on the first layout pass with a non-empty size; only that pass positions the children,
     * and later placement comes from setScale.
     */
    private boolean isLaidOut;
    /**
     * Unedited source: the controller renders effects from it, applyEffects shows it directly when
     * no effect is set, and the compare touch shows it while pressed.
     */
    private Bitmap src;
    /**
     * True after setSrc receives a different bitmap; updateBitmap clears it after refitting
     * original mode, so later renders of the same source, such as intensity changes, keep the
     * current layout.
     */
    private boolean srcChanged;
    /**
     * Effect layers, null when unset; applyEffects combines the non-null ones.
     */
    private EffectLayer chainEffect;
    private EffectLayer filterEffect;
    private EffectLayer glitchEffect;
    private EffectLayer glowEffect;
    private AsyncTaskListener asyncTaskListener;
    /**
     * Bitmap shown in the photo view when a compare press began, put back when the press ends.
     */
    private Bitmap editedSrc;
    /**
     * Width divided by height of the layout rectangle; 1.0 gives a square, and values above 1.0
     * are wider than tall.
     */
    private float scale = 1.0f;

    public interface AsyncTaskListener {
    }

    public PASquareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /** Delivers a processed bitmap from the image controller callback. */
    public static void onImageProcessed(PASquareView view, Bitmap bitmap) {
        view.updateBitmap(bitmap);
    }

    /**
     * FrameLayout draws children in the order they were added, so the photo is at the bottom and
     * graffiti on top; renderBitmap draws the layers in that same order.
     */
    private void initViews() {
        (this.imageController = new ImageController()).setCallback(new ImageLoadListener(this));
        this.imageView = new EditImageView(getContext());
        addView(this.imageView);
        this.frameView = new FrameView(getContext());
        addView(this.frameView);
        this.stickerView = new StickerView(getContext());
        addView(this.stickerView);
        this.graffitiView = new GraffitiCanvasView(getContext());
        addView(this.graffitiView);
    }

    /**
     * Receives each rendered result. When the photo view is in original mode and the source is
     * new, setScale(-1) re-derives the ratio from the new source's size, e.g. a 3000x4000 source
     * gives 0.75.
     */
    private void updateBitmap(Bitmap bitmap) {
        if (this.imageView != null) {
            this.imageView.setBitmap(bitmap);
            if (this.imageView.isOriginalMode() && this.srcChanged) {
                setScale(-1.0f);
                this.srcChanged = false;
            }
        }
    }

    /**
     * Sizes the background to this view's current width and height, so it needs the view to be
     * laid out.
     */
    private void loadBackground(BackgroundItem backgroundItem) {
        this.imageView.setBackgroundImage(backgroundItem.loadBitmap(getContext(), getWidth(), getHeight()));
    }

    /**
     * Null resources are ignored. Colours apply at once, while bitmap backgrounds are posted to
     * the message queue so loading runs after work already queued, such as a pending layout.
     */
    public void setBgRes(final BackgroundItem bgRes) {
        if (bgRes != null && this.imageView != null) {
            if (bgRes.isColor()) {
                this.imageView.setBackgroundColor(bgRes.getColor());
            } else {
                post(new Runnable() {
                    public void run() {
                        PASquareView.this.loadBackground(bgRes);
                    }
                });
            }
        }
    }

    public void setBorderWidth(float w) {
        if (this.imageView != null) {
            this.imageView.setBorderWidth(w);
        }
    }

    public void setBorderColor(int color) {
        if (this.imageView != null) {
            this.imageView.setBorderColor(color);
        }
    }

    public void setOnAsyncTaskListener(AsyncTaskListener listener) {
        this.asyncTaskListener = listener;
    }

    public void showOverlays() {
        // Only views not already visible are changed.
        if (this.stickerView != null && this.stickerView.getVisibility() != View.VISIBLE) {
            this.stickerView.setVisibility(View.VISIBLE);
        }
        if (this.graffitiView != null && this.graffitiView.getVisibility() != View.VISIBLE) {
            this.graffitiView.setVisibility(View.VISIBLE);
        }
    }

    public void beginInteraction() {
        if (this.imageView != null) {
            this.imageView.beginInteraction();
        }
    }

    public void endInteraction() {
        if (this.imageView != null) {
            this.imageView.endInteraction();
        }
    }

    public void setStickerImage(Bitmap bitmap) {
        if (bitmap != null && this.stickerView != null) {
            this.stickerView.addSticker(bitmap);
        }
    }

    public void undo() {
        if (this.imageView != null) {
            this.imageView.undo();
        }
    }

    public void redo() {
        if (this.imageView != null) {
            this.imageView.redo();
        }
    }

    public FrameView getFrameView() {
        return this.frameView;
    }

    public GraffitiCanvasView getGraffitiView() {
        return this.graffitiView;
    }

    public StickerView getStickerView() {
        return this.stickerView;
    }

    public void reset() {
        if (this.imageView != null) {
            this.imageView.reset();
        }
    }

    /** The edit bar's actions, done on the photo. */
    public void centerInside() {
        // imageView is assigned in the constructor, so these edit-bar methods delegate without the
        // null checks the other methods use.
        this.imageView.centerInside();
    }

    public void fullScreen() {
        this.imageView.fullScreen();
    }

    public void mirror() {
        this.imageView.mirror();
    }

    public void flip() {
        this.imageView.flip();
    }

    public void zoomIn() {
        this.imageView.zoomIn();
    }

    public void zoomOut() {
        this.imageView.zoomOut();
    }

    public Bitmap exportBitmap() {
        // The base size is 720 on low-end devices and 1080 otherwise. For scale above 1 the height
        // takes the base and the width grows, so 1.778 with 1080 gives 1920x1080. Otherwise the
        // width takes the base and the height grows: 0.75 gives 1080x1440, and the initial 1.0
        // gives 1080x1080. The casts truncate.
        int w = DeviceUtil.isLowEndDevice(getContext()) ? 720 : 1080;
        int h;
        if (this.scale > 1.0f) {
            h = w;
            w = (int) (((float) w) * this.scale);
        } else {
            h = (int) (((float) w) / this.scale);
        }
        return renderBitmap(w, h);
    }

    /** Draws background, image, border, frame, stickers and graffiti into a bitmap of the given size. */
    public Bitmap renderBitmap(int width, int height) {
        // Any Throwable, including running out of memory while allocating the output, is caught
        // and yields null, so callers must handle a null result.
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Clears no flags and sets ANTI_ALIAS and FILTER, so scaled bitmaps are
            // drawn smoothly.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // These are the factors from photo-view coordinates to output pixels, e.g. a
            // 540-pixel-wide view and a 1080 output give 2.0; the photo view must already be laid
            // out with a non-zero size.
            float scaleX = ((float) width) * 1.0f / ((float) this.imageView.getWidth());
            float scaleY = ((float) height) * 1.0f / ((float) this.imageView.getHeight());
            // No background is drawn in original mode, so the output holds only the photo and the
            // layers above it.
            if (!isOriginalMode()) {
                if (this.imageView.getBackgroundImage() != null) {
                    // The view's matrix is copied into a new Matrix before postScale, so the
                    // on-screen transform is applied first and then scaled to output size, without
                    // altering the view's own matrix.
                    Matrix backgroundMatrix = new Matrix();
                    backgroundMatrix.set(this.imageView.getBackgroundMatrix());
                    backgroundMatrix.postScale(scaleX, scaleY);
                    canvas.drawBitmap(this.imageView.getBackgroundImage(), backgroundMatrix, null);
                } else {
                    canvas.drawColor(this.imageView.getBackgroundColor());
                }
            }
            Matrix imageMatrix = new Matrix();
            imageMatrix.set(this.imageView.getImageLocation().getMatrix());
            imageMatrix.postScale(scaleX, scaleY);
            canvas.drawBitmap(this.imageView.getSrc(), imageMatrix, paint);
            // Skipped when the width is not positive or the colour is 0, which in ARGB is fully
            // transparent.
            if (this.imageView.getBorderWidth() > 0.0f && this.imageView.getBorderColor() != 0) {
                Paint borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setDither(true);
                borderPaint.setColor(this.imageView.getBorderColor());
                borderPaint.setStyle(Paint.Style.STROKE);
                // Stroke width scales by the larger factor, so with unequal factors it follows the
                // wider stretch.
                borderPaint.setStrokeWidth(this.imageView.getDrawBorderWidth() * Math.max(scaleX, scaleY));
                Matrix borderMatrix = new Matrix();
                // The border path is already in photo-view coordinates, so only the output scaling
                // is applied to it.
                borderMatrix.postScale(scaleX, scaleY);
                Path borderPath = new Path();
                this.imageView.getDrawBorderPath().transform(borderMatrix, borderPath);
                canvas.drawPath(borderPath, borderPaint);
            }
            // Frame and graffiti layers are rendered at output size and drawn at the origin, while
            // each sticker keeps its own transform, scaled like the photo.
            Bitmap frameBitmap = this.frameView.getFrameBitmap(width, height);
            if (frameBitmap != null) {
                canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, null);
            }
            for (Sticker sticker : this.stickerView.getStickers()) {
                StickerDrawable drawable = sticker.getStickerDrawable();
                Matrix stickerMatrix = new Matrix();
                stickerMatrix.set(drawable.getTransform().getMatrix());
                stickerMatrix.postScale(scaleX, scaleY);
                canvas.drawBitmap(drawable.getBitmap(), stickerMatrix, paint);
            }
            Bitmap graffitiBitmap = this.graffitiView.getGraffitiBitmap(width, height);
            if (graffitiBitmap != null) {
                canvas.drawBitmap(graffitiBitmap, 0.0f, 0.0f, null);
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Largest rect of the given aspect ratio centred in this view. */
    private Rect computeImageRect(float scale) {
        Rect imageRect = new Rect();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int width;
        int height;
        // Compares the wanted ratio with the view's. For a 1080x1920 view (0.5625) and scale 1.0
        // the rect is width-limited at 1080x1080, and centring gives top round(840 * 0.5) = 420,
        // so the rect is (0, 420, 1080, 1500).
        if (scale > ((float) viewWidth) / (1.0f * ((float) viewHeight))) {
            width = viewWidth;
            height = Math.round(((float) viewWidth) / scale);
        } else {
            width = Math.round(((float) viewHeight) * scale);
            height = viewHeight;
        }
        int left = Math.round(((float) (viewWidth - width)) * 0.5f);
        int top = Math.round(((float) (viewHeight - height)) * 0.5f);
        imageRect.left = left;
        imageRect.top = top;
        imageRect.right = left + width;
        imageRect.bottom = top + height;
        return imageRect;
    }

    /**
     * Positions a child by its size and its top and left margins. Children added by addView get
     * FrameLayout's default params, which are margin params, and setLayoutParams requests a new
     * layout.
     */
    private void setViewLayout(View child, int width, int height, int left, int top) {
        if (child != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            lp.width = width;
            lp.height = height;
            lp.leftMargin = left;
            lp.topMargin = top;
            child.setLayoutParams(lp);
        }
    }

    private void layoutViewInRect(View child, Rect rect) {
        setViewLayout(child, rect.width(), rect.height(), rect.left, rect.top);
    }

    /**
     * All four layers get the same rect, so sticker, frame and graffiti coordinates match the
     * photo view's; renderBitmap relies on this when it scales everything by the photo view's
     * size.
     */
    private void layoutChildren(Rect rect) {
        layoutViewInRect(this.imageView, rect);
        layoutViewInRect(this.frameView, rect);
        layoutViewInRect(this.stickerView, rect);
        layoutViewInRect(this.graffitiView, rect);
    }

    private void onRectAnimationUpdate(RectAnimator animation, Rect rect) {
        layoutChildren(rect);
    }

    public boolean isOriginalMode() {
        return this.imageView != null && this.imageView.isOriginalMode();
    }

    /** Shows the unedited source while pressed and restores the edited image on release. */
    public void onCompareTouch(MotionEvent event) {
        // A cancelled press restores the edit as a release does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Remembers whatever is shown, edited or not, so release restores exactly that; other
            // actions, such as moves, are ignored.
            this.editedSrc = this.imageView.getSrc();
            this.imageView.setBitmap(this.src);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.imageView.setBitmap(this.editedSrc);
        }
    }

    public void applyEffects() {
        // Effects are applied in a fixed order: filter, glitch, chain, glow.
        EffectChain chain = new EffectChain();
        if (this.filterEffect != null) {
            chain.add(this.filterEffect);
        }
        if (this.glitchEffect != null) {
            chain.add(this.glitchEffect);
        }
        if (this.chainEffect != null) {
            chain.add(this.chainEffect);
        }
        if (this.glowEffect != null) {
            chain.add(this.glowEffect);
        }
        // With no effects the raw source is shown straight away and the controller is not run; it
        // drops its item, so a later source is not rendered with effects that were removed.
        if (chain.isEmpty()) {
            this.imageController.setItem(null);
            this.imageView.setBitmap(this.src);
        } else if (chain.getLayers().size() == 1) {
            this.imageController.setItem(chain.getLayers().get(0));
            this.imageController.requestRender();
        } else {
            this.imageController.setItem(chain);
            this.imageController.requestRender();
        }
    }

    public void setChainEffect(EffectChain fx, boolean temp) {
        // An empty chain counts as no chain, and fx must be non-null. When temp is false and a
        // chain remains, the controller's item is left as it was and only a new render is
        // requested.
        this.chainEffect = fx;
        if (fx.getLayers().size() <= 0) {
            this.chainEffect = null;
        }
        if (temp || this.chainEffect == null) {
            applyEffects();
        } else {
            this.imageController.requestRender();
        }
    }

    public void setFilterEffect(FilterRes filterRes, boolean temp) {
        // Needs the source from setSrc; before that the call does nothing.
        if (this.imageView != null && this.src != null) {
            // A temp call only retunes the current layer's intensity, dividing by 100 so 75
            // becomes 0.75, and needs a non-null filterRes; when there is no layer it does
            // nothing.
            if (temp) {
                if (this.filterEffect != null && this.imageController != null) {
                    this.filterEffect.setIntensity(filterRes.getIntensity() / 100.0f);
                    this.imageController.requestRender();
                }
            } else {
                // A non-temp call replaces the layer, or removes it for null, and rebuilds the
                // chain.
                if (filterRes != null) {
                    this.filterEffect = filterRes.createLayer(getContext());
                } else {
                    this.filterEffect = null;
                }
                applyEffects();
            }
        }
    }

    public void setGlitchEffect(GlitchRes glitchRes, boolean temp) {
        if (this.imageView != null && this.src != null) {
            if (temp) {
                if (this.glitchEffect != null && this.imageController != null) {
                    // Unlike the filter, the glitch progress is passed on unscaled.
                    this.glitchEffect.setIntensity(glitchRes.getProgress());
                    this.imageController.requestRender();
                }
            } else if (glitchRes != null) {
                this.glitchEffect = glitchRes.createLayer(getContext());
                applyEffects();
            } else {
                this.glitchEffect = null;
                applyEffects();
            }
        }
    }

    public void setGlowEffect(LeakRes leakRes, boolean temp) {
        if (this.imageView != null && this.src != null) {
            if (temp) {
                if (this.glowEffect != null && this.imageController != null) {
                    // Glow intensity also takes the progress value unscaled.
                    this.glowEffect.setIntensity(leakRes.getProgress());
                    this.imageController.requestRender();
                }
            } else if (leakRes != null) {
                this.glowEffect = leakRes.createLayer(getContext());
                applyEffects();
            } else {
                this.glowEffect = null;
                applyEffects();
            }
        }
    }

    public void setScale(float scale) {
        if (this.imageView != null) {
            // A non-positive value selects original mode and takes the ratio from the source,
            // which must be set: 4000x3000 gives 1.333.
            if (scale <= 0.0f) {
                this.scale = (((float) this.src.getWidth()) * 1.0f) / ((float) this.src.getHeight());
                this.imageView.setOriginalMode(true);
            } else {
                this.scale = scale;
                this.imageView.setOriginalMode(false);
            }
            Rect target = computeImageRect(this.scale);
            // Original mode lays out at once without animation, then refreshes the photo's image
            // location after the children are moved.
            if (this.imageView.isOriginalMode()) {
                layoutChildren(target);
                this.imageView.refreshImageLocation();
                return;
            }
            // Otherwise the children animate over 300 ms from the photo view's current bounds;
            // when those already equal the target, nothing is changed.
            Rect start = new Rect(this.imageView.getLeft(), this.imageView.getTop(), this.imageView.getRight(), this.imageView.getBottom());
            if (!start.equals(target)) {
                RectAnimator.of(start, target).setDuration(300L).setOnUpdateListener((animation, rect) -> onRectAnimationUpdate(animation, rect)).start();
            }
        }
    }

    public void setSrc(Bitmap bitmap) {
        // Apart from updating srcChanged, passing the current bitmap, null or a recycled bitmap
        // has no effect.
        this.srcChanged = this.src != bitmap;
        if (bitmap != null && !bitmap.isRecycled() && this.srcChanged) {
            this.src = bitmap;
            this.imageController.setBitmap(bitmap);
            // With an effect item set, a render is requested instead of showing the raw source;
            // without one, the source is shown and original mode is refitted here.
            if (this.imageController.getItem() != null) {
                this.imageController.requestRender();
            } else if (this.imageView != null) {
                this.imageView.setBitmap(this.src);
                if (this.imageView.isOriginalMode()) {
                    setScale(-1.0f);
                }
            }
        }
    }

    public void releaseImage() {
        if (this.imageView != null) {
            this.imageView.releaseImage();
        }
    }

    public void hideOverlays() {
        if (this.stickerView != null && this.stickerView.getVisibility() == View.VISIBLE) {
            // Hidden as INVISIBLE, so the overlays keep their layout space.
            this.stickerView.setVisibility(View.INVISIBLE);
        }
        if (this.graffitiView != null && this.graffitiView.getVisibility() == View.VISIBLE) {
            this.graffitiView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once, on the first changed layout with a non-zero size, placing the children for
        // the current scale; later size changes do not re-place them here.
        if (!this.isLaidOut && changed && getWidth() > 0 && getHeight() > 0) {
            this.isLaidOut = true;
            layoutChildren(computeImageRect(this.scale));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.imageController != null) {
            this.imageController.stop();
        }
    }
}
