/*
 * Stacks five layers in a FrameLayout: background image, freestyle pieces, frame, stickers and
 * graffiti. All five are sized to one centred rectangle that matches the chosen aspect ratio, and
 * the rectangle animates when the ratio changes. Most public methods pass straight to the
 * freestyle layer, which owns the pieces, the selection and the effects. renderBitmap redraws the
 * same layers in the same order onto one bitmap of any size for export, using the background
 * colour and bitmap kept here.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.view;

import resource.BackgroundItem;
import resource.FilterRes;
import resource.LeakRes;

import util.RectAnimator;
import util.DisplayUtil;

import sticker.StickerView;
import sticker.Sticker;
import sticker.StickerDrawable;

import frame.FrameView;
import graffiti.GraffitiCanvasView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import crop.CropView;
import crop.FreestyleRes;
import resource.GlitchRes;

public class PAFreestyleView extends FrameLayout {

    private ImageView bgImageView;
    private FreestyleLayerView freestyleLayer;
    private FrameView frameView;
    private StickerView stickerView;
    private GraffitiCanvasView graffitiView;

    /**
     * Last rectangle given to the children and the start of the next ratio animation; null until
     * the first layout with a size.
     */
    private Rect currentRect;
    /**
     * Width divided by height of the content area; 1 is square.
     */
    private float ratio = 1f;

    /**
     * Opaque ARGB colour painted behind everything, both on screen and in exports.
     */
    private int bgColor = 0xFFE4D8C0;
    /**
     * Null while a colour background is in use.
     */
    private Bitmap bgBitmap;

    public PAFreestyleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Largest rectangle of the given width-to-height ratio that fits the view, centred. Example: a
     * 1080x1920 view with ratio 1 is narrower than the ratio, so the width stays 1080, the height
     * becomes 1080 and the top is (1920 - 1080) / 2 = 420, giving (0, 420, 1080, 1500).
     */
    private Rect computeRect(float ratio) {
        Rect result = new Rect();
        int width = getWidth();
        int height = getHeight();
        if (ratio > (width * 1.f / height)) {
            width = Math.round(width);
            height = Math.round(width / ratio);
        } else {
            height = Math.round(height);
            width = Math.round(height * ratio);
        }
        int offsetX = Math.round((getWidth() - width) * 0.5f);
        int offsetY = Math.round((getHeight() - height) * 0.5f);
        result.left = offsetX;
        result.top = offsetY;
        result.right = offsetX + width;
        result.bottom = offsetY + height;
        return result;
    }

    /**
     * Adding order sets the drawing order, with later children on top, and it matches the layer
     * order in renderBitmap.
     */
    private void initViews() {
        bgImageView = new ImageView(getContext());
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setBackgroundColor(bgColor);
        addView(bgImageView);

        freestyleLayer = new FreestyleLayerView(getContext());
        addView(freestyleLayer);

        frameView = new FrameView(getContext());
        addView(frameView);

        stickerView = new StickerView(getContext());
        stickerView.setOnStickerBorderWillShowListener(this::onStickerBorderShow);
        addView(stickerView);

        graffitiView = new GraffitiCanvasView(getContext());
        addView(graffitiView);
    }

    /**
     * Keeps one kind of selection at a time: when a sticker shows its border, the freestyle
     * selection is cleared and the listener told, even if nothing was selected.
     */
    private void onStickerBorderShow() {
        deselectFreestyle();
        if (freestyleLayer.getFreestyleSelectListener() != null) {
            freestyleLayer.getFreestyleSelectListener().onFreestyleUnselected();
        }
    }

    /**
     * Decodes at the view's current size, so it must run after layout. setBgRes posts it for that
     * reason. A null result leaves the previous image in place, on screen and in exports.
     */
    private void applyBgRes(BackgroundItem res) {
        Bitmap bitmap = res.loadBitmap(getContext(), getWidth(), getHeight());
        if (bitmap != null) {
            bgBitmap = bitmap;
            bgImageView.setImageBitmap(bgBitmap);
        }
    }

    /**
     * Called for each animation step with that step's rectangle.
     */
    private void onRatioAnimationUpdate(RectAnimator animator, Rect rect) {
        layoutChildren(rect);
    }

    private void layoutChildren(Rect rect) {
        layoutView(bgImageView, rect);
        layoutView(freestyleLayer, rect);
        layoutView(stickerView, rect);
        layoutView(frameView, rect);
        layoutView(graffitiView, rect);
    }

    /**
     * Only sets layout params, so the new size and margins take effect on the next layout pass.
     * FrameLayout params extend MarginLayoutParams, which the cast relies on.
     */
    private void layoutView(View view, Rect rect) {
        if (view == null || rect == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        view.setLayoutParams(layoutParams);
    }

    public void moveFreestyleUp() {
        // Each nudge is 6 dp converted to pixels; the down, left and right variants use the same
        // step.
        freestyleLayer.moveSelected(0, -DisplayUtil.dp2px(getContext(), 6.0f));
    }

    public void scaleFreestyleDown() {
        // Each step shrinks or grows the selected piece by about 7 percent.
        freestyleLayer.scaleSelected(0.93f);
    }

    public void scaleFreestyleUp() {
        freestyleLayer.scaleSelected(1.07f);
    }

    public void setStickerBitmap(Bitmap stickerBitmap) {
        if (stickerView != null) {
            stickerView.addSticker(stickerBitmap);
        }
    }

    public void setFreestyleBorderColor(int color) {
        freestyleLayer.setFreestyleBorderColor(color);
    }

    public void setFreestyleBorderWidth(int width) {
        freestyleLayer.setFreestyleBorderWidth(width);
    }

    public CropView getCurSelectedFreestyleDrawer() {
        return freestyleLayer.getCurSelectedFreestyleDrawer();
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public List<CropView> getFreestyleDrawers() {
        return freestyleLayer.getFreestyleDrawers();
    }

    public GraffitiCanvasView getGraffitiView() {
        return graffitiView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void resetSelectedFreestyle() {
        freestyleLayer.resetSelectedFreestyle();
    }

    /**
     * Keeps the short side at 1080: ratio 1.5 gives 1620x1080, ratio 0.75 gives 1080x1440.
     */
    public Bitmap renderDefaultBitmap() {
        int defaultHeight = 1080;
        int defaultWidth = 1080;
        if (ratio > 1f) {
            defaultWidth = (int) (defaultHeight * ratio);
        } else {
            defaultHeight = (int) (defaultWidth / ratio);
        }
        return renderBitmap(defaultWidth, defaultHeight);
    }

    /**
     * Returns null when anything in it throws, such as running out of memory for the bitmap. Each
     * do-while(false) block lets a break skip just that layer.
     */
    public Bitmap renderBitmap(int targetWidth, int targetHeight) {
        try {
            Bitmap resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            //draw background
            canvas.drawColor(bgColor);
            // Needs a laid-out freestyle layer; stickers use this scale because their matrices are
            // in on-screen coordinates and share the layer's rectangle.
            float scaleFreestyleX = targetWidth * 1f / freestyleLayer.getWidth();
            float scaleFreestyleY = targetHeight * 1f / freestyleLayer.getHeight();

            do {
                //draw bgBitmap
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    break;
                }

                Matrix matrix = new Matrix();
                float scaleX = targetWidth * 1f / bgBitmap.getWidth();
                float scaleY = targetHeight * 1f / bgBitmap.getHeight();
                // Centre-crop like the on-screen ImageView: a 1000x500 bitmap into 1080x1080 uses
                // the larger scale, 2.16, so it is 2160 wide and offset by -540 on x.
                float scaleMax = Math.max(scaleX, scaleY);
                int offsetX = Math.round((targetWidth - bgBitmap.getWidth() * scaleMax) * 0.5f);
                int offsetY = Math.round((targetHeight - bgBitmap.getHeight() * scaleMax) * 0.5f);
                matrix.setScale(scaleMax, scaleMax);
                matrix.postTranslate(offsetX, offsetY);

                canvas.drawBitmap(bgBitmap, matrix, paint);
            } while (false);
            do {
                //draw freestyle layer
                Bitmap freestyleLayerBitmap = freestyleLayer.renderFreestyleLayer(targetWidth, targetHeight);
                if (freestyleLayerBitmap == null || freestyleLayerBitmap.isRecycled()) {
                    break;
                }
                canvas.drawBitmap(freestyleLayerBitmap, 0, 0, paint);
            } while (false);
            do {
                //draw frameView
                Bitmap frameViewBitmap = frameView.getFrameBitmap(targetWidth, targetHeight);
                if (frameViewBitmap == null) {
                    break;
                }
                canvas.drawBitmap(frameViewBitmap, 0, 0, null);
            } while (false);
            do {
                //draw sticker
                for (Sticker sticker : stickerView.getStickers()) {
                    StickerDrawable stickerDrawable = sticker.getStickerDrawable();
                    Matrix matrix = new Matrix();
                    matrix.set(stickerDrawable.getTransform().getMatrix());
                    matrix.postScale(scaleFreestyleX, scaleFreestyleY);
                    canvas.drawBitmap(stickerDrawable.getBitmap(), matrix, paint);
                }
            } while (false);
            do {
                //draw graffitiView
                Bitmap graffitiViewBitmap = graffitiView.getGraffitiBitmap(targetWidth, targetHeight);
                if (graffitiViewBitmap == null) {
                    break;
                }
                canvas.drawBitmap(graffitiViewBitmap, 0, 0, null);
            } while (false);
            return resultBitmap;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public void deselectFreestyle() {
        freestyleLayer.deselectFreestyle();
    }

    public void hideStickerAndGraffiti() {
        // INVISIBLE keeps their space and content, and renderBitmap still draws them, since it
        // does not check visibility.
        if (stickerView != null && stickerView.getVisibility() == View.VISIBLE) {
            stickerView.setVisibility(View.INVISIBLE);
        }
        if (graffitiView != null && graffitiView.getVisibility() == View.VISIBLE) {
            graffitiView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are resized only when the layout changed and the view has a size.
        if (changed && getWidth() > 0 && getHeight() > 0) {
            Rect rect = computeRect(ratio);
            layoutChildren(rect);
            currentRect = rect;
        }
    }

    public void endFreestyleGesture() {
        freestyleLayer.confirmSelectedFreestyle();
    }

    public void setBgRes(BackgroundItem bgRes) {
        if (bgRes == null) {
            return;
        }
        if (bgImageView == null) {
            return;
        }
        if (!bgRes.isColor()) {
            // Image backgrounds are decoded after a post, as applyBgRes needs; a colour applies at
            // once and drops the bitmap, so exports draw only the colour.
            post(() -> this.applyBgRes(bgRes));
        } else {
            bgImageView.setImageBitmap(null);
            bgImageView.setBackgroundColor(bgRes.getColor());
            bgBitmap = null;
            bgColor = bgRes.getColor();
        }
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean canCancel) {
        freestyleLayer.setCanCancelAlreadySelectedFreestyle(canCancel);
    }

    public void setFilterRes(FilterRes res) {
        freestyleLayer.setFilterRes(res);
    }

    public void setFreestyleRes(FreestyleRes freestyleRes) {
        freestyleLayer.setFreeStyleRes(freestyleRes);
    }

    public void setGlitchRes(GlitchRes res) {
        freestyleLayer.setGlitchRes(res);
    }

    public void setLeakRes(LeakRes res) {
        freestyleLayer.setLeakRes(res);
    }

    public void setOnAsyncTaskListener(AsyncTaskListener listener) {
        if (freestyleLayer != null) {
            freestyleLayer.setOnAsyncTaskListener(listener);
        }
    }

    public void setOnFreestyleSelectListener(FreestyleSelectListener listener) {
        if (freestyleLayer != null) {
            freestyleLayer.setOnFreestyleSelectListener(listener);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // A ratio of zero or less means the view's own aspect, so the content fills it.
        if (ratio <= 0) {
            this.ratio = getWidth() * 1f / getHeight();
        }
        Rect rect = computeRect(this.ratio);
        Rect from = currentRect;
        // The target is stored at once, so a second call during the animation starts from this
        // target.
        currentRect = rect;
        RectAnimator.of(from, rect).setDuration(300L).setOnUpdateListener(this::onRatioAnimationUpdate).start();
    }

    public void dispatchFreestyleTouch(MotionEvent event) {
        freestyleLayer.dispatchTouch(event);
    }

    public void rotateSelectedFreestyle(float angle) {
        freestyleLayer.rotateSelected(angle);
    }

    /** Flips the selected photo upside down (vertical) or left to right. */
    public void flipSelected(boolean vertical) {
        freestyleLayer.flipSelected(vertical);
    }

    /**
     * Shows the last background color that was set (the default at first), the one exports use.
     */
    public void setFreestyleDrawers(List listPreviewBmp, List listSourceBmp) {
        freestyleLayer.setDrawers(listPreviewBmp, listSourceBmp);
        bgImageView.setBackgroundColor(bgColor);
    }

    public void showStickerAndGraffiti() {
        if (stickerView != null && stickerView.getVisibility() != View.VISIBLE) {
            stickerView.setVisibility(View.VISIBLE);
        }
        if (graffitiView != null && graffitiView.getVisibility() != View.VISIBLE) {
            graffitiView.setVisibility(View.VISIBLE);
        }
    }

    public void moveFreestyleDown() {
        freestyleLayer.moveSelected(0, DisplayUtil.dp2px(getContext(), 6.0f));
    }

    public void moveFreestyleLeft() {
        freestyleLayer.moveSelected(-DisplayUtil.dp2px(getContext(), 6.0f), 0);
    }

    public void moveFreestyleRight() {
        freestyleLayer.moveSelected(DisplayUtil.dp2px(getContext(), 6.0f), 0);
    }

    public interface AsyncTaskListener {
        void onAsyncTaskStart(PAFreestyleView freestyleView);

        void onAsyncTaskEnd(PAFreestyleView freestyleView);
    }

    /**
     * onFreestyleSelected comes from taps inside a piece, and onFreestyleChanged from every down
     * event that hits one. onFreestyleUnselected comes from misses, deletions, repeat taps and
     * sticker borders.
     */
    public interface FreestyleSelectListener {
        void onFreestyleSelected(CropView selectedDrawer);

        void onFreestyleChanged(CropView selectedDrawer);

        void onFreestyleUnselected();
    }
}
