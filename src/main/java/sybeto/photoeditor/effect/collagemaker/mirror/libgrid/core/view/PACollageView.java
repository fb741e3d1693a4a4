/*
 * Hosts a photo collage editor as five stacked child layers (photo cells, a selection/touch mask,
 * a frame, stickers and graffiti), all laid out in one centered rectangle whose width-to-height
 * ratio is the scale field. setSrcBitmaps and setSrcFilterIconList must run before setCollageRes,
 * whose first call builds one CollageImageDrawer per template cell and adds the layers; later
 * calls rebind the same drawers to the new template by index. Filter, glitch and leak effects go
 * to the cell selected in the mask, or to every cell when none is selected; move, zoom, rotate,
 * mirror and flip need a selection. Effect and rotate work runs through BackgroundRunner between
 * OnAsyncTaskListener started and finished calls, and saveCollage paints every layer into a new
 * bitmap reported through ExportCallback.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libgrid.core.view;

import resource.EffectRes;
import resource.FilterRes;
import resource.GlitchRes;
import resource.LeakRes;

import util.DeviceUtil;
import util.DisplayUtil;
import util.ImageEffects;
import util.RectAnimator;
import util.BackgroundRunner;

import resource.BackgroundItem;

import collage.CollageInfo;
import collage.CollageRes;

import drawer.CollageImageDrawer;
import drawer.CollageImageView;

import frame.FrameView;
import graffiti.GraffitiCanvasView;
import sticker.Sticker;
import sticker.StickerDrawable;
import sticker.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PACollageView extends FrameLayout {

    /**
     * Current template; its size is kept equal to collageRect, so cell rects are in view pixels
     * and renderCollage scales from that size to the export size.
     */
    private CollageRes collageRes;
    /**
     * Source photos, filter icons and optional URIs, indexed like the template cells;
     * setCollageRes calls srcBitmaps.get(i) and srcFilterIcons.get(i) for every cell, so both
     * lists need at least as many entries as cells, while srcUris may stay null.
     */
    private List<Bitmap> srcBitmaps;
    private List<Bitmap> srcFilterIcons;
    private List<Uri> srcUris;
    /**
     * Width-to-height ratio of the collage area; 1 gives a square, above 1 is wider than tall.
     */
    private float scale = 1f;

    /**
     * One drawer per cell, created on the first setCollageRes and kept across template changes;
     * null until then.
     */
    private List<CollageImageDrawer> collageDrawers;
    private CollageImageView collageImageView;
    private CollageTouchMaskView collageTouchMaskView;
    private FrameView frameView;
    private StickerView stickerView;
    private GraffitiCanvasView graffitiView;

    /**
     * Collage area inside this view, set on the first valid layout and by applyScale; null before
     * the first layout.
     */
    private Rect collageRect;

    private OnAsyncTaskListener asyncTaskListener;
    /**
     * Holds the bitmaps swapped out on ACTION_DOWN so the matching up or cancel can put them back;
     * both touch paths share it.
     */
    private List<Bitmap> backupBitmaps = new ArrayList<>();

    /**
     * Set once the first non-empty layout has placed the children, after which only applyScale
     * moves them.
     */
    private boolean layoutDone;

    public PACollageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Children are created here but only added on the first setCollageRes; the sticker listener
     * drops the photo selection whenever a sticker border appears.
     */
    private void initViews() {
        collageImageView = new CollageImageView(getContext());
        collageTouchMaskView = new CollageTouchMaskView(getContext());
        stickerView = new StickerView(getContext());
        stickerView.setOnStickerBorderWillShowListener(this::onStickerBorderShown);
        frameView = new FrameView(getContext());
        graffitiView = new GraffitiCanvasView(getContext());
    }

    /**
     * Sizes and positions a child to the rect through its layout params rather than by calling
     * layout directly.
     */
    private void applyChildLayout(View view, Rect rect) {
        setViewLayout(view, rect.width(), rect.height(), rect.left, rect.top);
    }

    /**
     * 未选中状态的Touch：按下时所有图显示原图，抬起时恢复
     */
    private void swapBitmapsForTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing first keeps the backup list index-aligned with collageDrawers, so the
            // restore loop can use get(i).
            backupBitmaps.clear();
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer collageImageDrawer = collageDrawers.get(i);
                backupBitmaps.add(collageImageDrawer.getBitmap());
                // While the finger is down each cell shows its unedited source, giving a
                // before/after compare of the whole collage.
                collageImageDrawer.setBitmap(collageImageDrawer.getSrc());
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer collageImageDrawer = collageDrawers.get(i);
                // Puts back the bitmap saved at the same index on ACTION_DOWN.
                collageImageDrawer.setBitmap(backupBitmaps.get(i));
            }
        }
    }

    /**
     * 选中状态的Touch：按下时选中的图显示原图，抬起时恢复
     */
    private void handleSelectedTouch(MotionEvent event) {
        CollageImageDrawer curCollageImageDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (curCollageImageDrawer == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            backupBitmaps.clear();
            // Only the selected cell is backed up, so the restore reads index 0.
            backupBitmaps.add(curCollageImageDrawer.getBitmap());
            curCollageImageDrawer.setBitmap(curCollageImageDrawer.getSrc());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            curCollageImageDrawer.setBitmap(backupBitmaps.get(0));
        }
    }

    /**
     * The flags pick the direction, left winning when both are set; every early return happens
     * before onAsyncTaskStarted, so a started call is always followed by the finished call in
     * rotateDrawer.
     */
    private void rotateSelectedAsync(boolean rotateLeft, boolean rotateRight) {
        if (collageTouchMaskView == null) {
            return;
        }
        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();

        if (selectedDrawer == null) {
            return;
        }

        if (selectedDrawer.getSrc() == null) {
            return;
        }

        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskStarted(this);
        }

        // The selected drawer is captured now, so a later change of selection does not redirect
        // the rotation.
        BackgroundRunner.execute(() -> rotateDrawer(selectedDrawer, rotateLeft, rotateRight));
    }

    /**
     * Fits the largest rect of the current ratio into this view and centers it; both callers pass
     * the scale field, so the comparison and the sizing use the same ratio.
     */
    private Rect computeCollageRect(float targetScale) {
        Rect rect = new Rect();
        int frameWidth = getWidth();
        int frameHeight = getHeight();

        int collageWidth;
        int collageHeight;
        int offsetX;
        int offsetY;

        // Example: a 1080x1920 view with ratio 1 gives 1 > 0.5625, so the rect is 1080 wide and
        // 1080 tall.
        if (targetScale > 1f * frameWidth / frameHeight) {
            collageWidth = frameWidth;
            collageHeight = Math.round(frameWidth / scale);
        } else {
            collageWidth = Math.round(frameHeight * scale);
            collageHeight = frameHeight;
        }

        // Continuing the example, offsetY = round((1920 - 1080) * 0.5) = 420, giving rect (0, 420,
        // 1080, 1500).
        offsetX = Math.round((frameWidth - collageWidth) * 0.5f);
        offsetY = Math.round((frameHeight - collageHeight) * 0.5f);

        rect.left = offsetX;
        rect.top = offsetY;
        rect.right = offsetX + collageWidth;
        rect.bottom = offsetY + collageHeight;

        return rect;
    }

    /**
     * 应用Res到所有的图
     */
    private void applyResToAll(EffectRes effectRes, ResourceType resourceType) {
        // Started is reported before queuing so the listener can show progress before work begins.
        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskStarted(this);
        }

        BackgroundRunner.execute(() -> applyResToDrawers(resourceType, effectRes));
    }

    /**
     * 应用Res到选中的图
     */
    private void applyResToSelected(EffectRes effectRes, ResourceType resourceType) {
        // The drawer is captured now, so the effect lands on the cell selected at the time of the
        // call.
        CollageImageDrawer curCollageImageDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (curCollageImageDrawer == null) {
            return;
        }

        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskStarted(this);
        }

        BackgroundRunner.execute(() -> applyResToDrawer(resourceType, curCollageImageDrawer, effectRes));
    }

    /**
     * Paints in layer order, background colour and image, photos, frame, stickers, graffiti, so
     * later layers cover earlier ones as on screen; any Throwable, including a failed bitmap
     * allocation, is passed to onError.
     */
    private void renderCollage(int width, int height, ExportCallback saveCollageCallback) {
        try {
            Bitmap collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas collageCanvas = new Canvas(collageBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Turns on antialiasing and bitmap filtering for every draw on this canvas, including
            // the draws that pass a null paint.
            collageCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            // The colour goes down first so transparent parts of the background image and gaps
            // between cells show it.
            collageCanvas.drawColor(collageImageView.getBackgroundColor());

            /*1.背景图绘制*/
            if (collageImageView.getBackgroundImage() != null && !collageImageView.getBackgroundImage().isRecycled()) {
                Bitmap bitmap = collageImageView.getBackgroundImage();
                Matrix matrix = new Matrix();
                // Center-crop: the larger of the two ratios makes the image cover the canvas.
                // Example: 500x1000 into 1080x1080 gives scale 2.16, scaled height 2160, dy =
                // round((1080 - 2160) * 0.5) = -540.
                float scale = Math.max(width * 1.f / bitmap.getWidth(), height * 1.f / bitmap.getHeight());
                float dx = Math.round((width - bitmap.getWidth() * scale) * 0.5f);
                float dy = Math.round((height - bitmap.getHeight() * scale) * 0.5f);
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
                collageCanvas.drawBitmap(bitmap, matrix, paint);
            }

            int size = collageDrawers.size();
            // Maps template coordinates, which match the on-screen collage rect, to export pixels;
            // a 1080-wide rect exported at 1440 gives scaleW 1.333.
            float scaleW = 1.f * width / collageRes.getWidth();
            float scaleH = 1.f * height / collageRes.getHeight();
            /*2.照片绘制*/
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer collageImageDrawer = collageDrawers.get(i);
                CollageInfo collageInfo = collageImageDrawer.getCollageInfo();

                // Copied into a new RectF so mapRect writes to rectF and leaves the cell's own
                // rect unchanged.
                RectF originalRectF = new RectF(collageInfo.getRect());
                RectF rectF = new RectF();
                Matrix matrix = new Matrix();
                matrix.postScale(scaleW, scaleH);
                matrix.mapRect(rectF, originalRectF);
                // The result bitmap is built at the truncated integer size and stretched into the
                // float rect.
                collageCanvas.drawBitmap(collageImageDrawer.createResultBitmap((int) rectF.width(), (int) rectF.height()), null, rectF, paint);
                // Progress is taken before the cell is counted, so four cells report 0, 25, 50 and
                // 75, and 100 is never sent here.
                saveCollageCallback.onProgress((int) (1f * i / size * 100f));
            }

            /*3.frame绘制*/
            Bitmap frameBitmap = frameView.getFrameBitmap(width, height);
            // The frame is requested at the full export size and drawn at the origin, so it needs
            // no scaling.
            if (frameBitmap != null) {
                collageCanvas.drawBitmap(frameBitmap, 0, 0, null);
            }

            /*4.sticker绘制*/
            List<Sticker> stickers = stickerView.getStickers();
            // Each sticker's on-screen transform is copied and then scaled to export size;
            // Matrix.set copies the values, so postScale leaves the sticker's own matrix
            // untouched.
            for (Sticker sticker : stickers) {
                StickerDrawable stickerDrawable = sticker.getStickerDrawable();
                Matrix matrix = new Matrix();
                matrix.set(stickerDrawable.getTransform().getMatrix());
                matrix.postScale(scaleW, scaleH);
                collageCanvas.drawBitmap(stickerDrawable.getBitmap(), matrix, paint);
            }

            /*5.涂鸦绘制*/
            Bitmap graffitiBitmap = graffitiView.getGraffitiBitmap(width, height);
            // Graffiti is drawn last, over stickers and frame, again at full export size from the
            // origin.
            if (graffitiBitmap != null) {
                collageCanvas.drawBitmap(graffitiBitmap, 0, 0, null);
            }

            if (saveCollageCallback != null) {
                saveCollageCallback.onComplete(collageBitmap);
            }
        } catch (Throwable throwable) {
            saveCollageCallback.onError(throwable);
        }
    }

    /**
     * Runs on the background thread, so the finished callback also arrives off the main thread.
     * The cast in each branch requires effectRes to be of the class that matches resourceType.
     */
    private void applyResToDrawers(ResourceType resourceType, EffectRes effectRes) {
        // Each drawer is refreshed right after its resource changes; the finished callback fires
        // once, after the last drawer.
        for (int i = 0; i < collageDrawers.size(); i++) {
            CollageImageDrawer collageImageDrawer = collageDrawers.get(i);
            if (resourceType == ResourceType.Filter) {
                collageImageDrawer.setFilterRes((FilterRes) effectRes);
            } else if (resourceType == ResourceType.Glitch) {
                collageImageDrawer.setGlitchRes((GlitchRes) effectRes);
            } else if (resourceType == ResourceType.Leak) {
                collageImageDrawer.setLeakRes((LeakRes) effectRes);
            }
            collageImageDrawer.refresh();
        }

        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskFinished(this);
        }
    }

    /**
     * Same branching as applyResToDrawers for a single drawer; an unmatched type still refreshes
     * and reports finished.
     */
    private void applyResToDrawer(ResourceType resourceType, CollageImageDrawer collageImageDrawer, EffectRes effectRes) {
        if (resourceType == ResourceType.Filter) {
            collageImageDrawer.setFilterRes((FilterRes) effectRes);
        } else if (resourceType == ResourceType.Glitch) {
            collageImageDrawer.setGlitchRes((GlitchRes) effectRes);
        } else if (resourceType == ResourceType.Leak) {
            collageImageDrawer.setLeakRes((LeakRes) effectRes);
        }
        collageImageDrawer.refresh();

        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskFinished(this);
        }
    }

    /**
     * Exports with a short side of 1080, or 720 on low-end devices. Example: ratio 4/3 gives
     * 1440x1080; ratio 0.75 gives height 1080 / 0.75 = 1440, so 1080x1440.
     */
    private void renderForSave(ExportCallback saveCollageCallback) {
        int width = 1080;
        if (DeviceUtil.isLowEndDevice(getContext())) {
            width = 720;
        }
        int height = width;
        if (this.scale > 1.0f) {
            width = (int) (height * this.scale);
        } else {
            height = (int) (width / this.scale);
        }

        renderCollage(width, height, saveCollageCallback);
    }

    /**
     * A sticker gaining its border clears the photo selection, then tells the bar listener held by
     * the mask that the bar is shown.
     */
    private void onStickerBorderShown() {
        clearTouchMask();
        if (this.collageTouchMaskView != null && this.collageTouchMaskView.getSinglePhotoEditorBarVisibilityChangeListener() != null) {
            this.collageTouchMaskView.getSinglePhotoEditorBarVisibilityChangeListener().onBarShown();
        }
    }

    /**
     * Replaces the source with a rotated copy and refreshes; the finished callback fires even when
     * no rotation happened, so it always pairs with the started call.
     */
    private void rotateDrawer(CollageImageDrawer collageImageDrawer, boolean rotateLeft, boolean rotateRight) {
        Bitmap src = collageImageDrawer.getSrc();
        if (src != null) {
            Bitmap bitmap = null;
            if (rotateLeft) {
                bitmap = ImageEffects.rotateLeft(src);
            } else if (rotateRight) {
                bitmap = ImageEffects.rotateRight(src);
            }
            if (bitmap != null) {
                collageImageDrawer.setSrc(bitmap);
                collageImageDrawer.refresh();
            }
        }

        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskFinished(this);
        }
    }

    /**
     * Passes the bitmap on to the sticker layer, which places it.
     */
    public void addSticker(Bitmap bitmap) {
        if (stickerView != null) {
            stickerView.addSticker(bitmap);
        }
    }

    /**
     * The image is loaded at this view's current size; setBgRes posts this call instead of running
     * it inline.
     */
    private void applyBackground(BackgroundItem bgResItem) {
        Bitmap resultBitmap = bgResItem.loadBitmap(getContext(), getWidth(), getHeight());
        collageImageView.setBackgroundImage(resultBitmap);
    }

    /**
     * Each animation frame resizes the template along with the children, so cell rects follow the
     * moving rect.
     */
    private void onLayoutAnimationUpdate(RectAnimator animator, Rect rect) {
        layoutChildren(rect);
        collageRes.setSize(rect.width(), rect.height());
    }

    /**
     * All five layers get the same rect, so their coordinate spaces line up and touch, drawing and
     * export share one mapping.
     */
    private void layoutChildren(Rect rect) {
        if (collageImageView != null) {
            applyChildLayout(collageImageView, rect);
        }
        if (collageTouchMaskView != null) {
            applyChildLayout(collageTouchMaskView, rect);
        }
        if (frameView != null) {
            applyChildLayout(frameView, rect);
        }
        if (stickerView != null) {
            applyChildLayout(stickerView, rect);
        }
        if (graffitiView != null) {
            applyChildLayout(graffitiView, rect);
        }
    }

    /**
     * Reuses the child's params when present; with FrameLayout's default gravity the margins place
     * the child's top-left corner at (l, t).
     */
    private void setViewLayout(View view, int w, int h, int l, int t) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        params.width = w;
        params.height = h;
        params.leftMargin = l;
        params.topMargin = t;
        view.setLayoutParams(params);
    }

    /**
     * Acts only on the selected cell; without a selection it does nothing.
     */
    public void mirrorSelected() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.mirror();
    }

    /**
     * With no selection a press compares the whole collage; with a selection only that cell shows
     * its source.
     */
    public void dispatchTouch(MotionEvent touchEvent) {
        if (collageTouchMaskView.getCurSelectedCollageImageDrawer() == null) {
            swapBitmapsForTouch(touchEvent);
        } else {
            handleSelectedTouch(touchEvent);
        }
    }

    /**
     * 只应用到当前选中的Drawer
     */
    public void rotateSelectedLeft() {
        // Direction flags for rotateSelectedAsync: left only.
        rotateSelectedAsync(true, false);
    }

    public void rotateSelectedRight() {
        rotateSelectedAsync(false, true);
    }

    /**
     * scale为宽高比，小于等于0时使用当前View的宽高比
     */
    public void applyScale(float targetScale, boolean needAnim) {
        // A value of 0 or below takes the view's own ratio, e.g. 1080x1920 gives 0.5625.
        scale = targetScale;
        if (targetScale <= 0) {
            scale = 1f * getWidth() / getHeight();
        }

        Rect newCollageRect = computeCollageRect(scale);
        // The old rect is kept as the animation's start before collageRect is replaced.
        Rect oldCollageRect = collageRect;
        collageRect = newCollageRect;
        if (collageTouchMaskView != null) {
            // Index -1 clears the selection, since cell positions are about to change.
            collageTouchMaskView.setSelectedIndex(-1);
        }

        // Without animation the children jump to the new rect and the template is resized once.
        if (!needAnim) {
            layoutChildren(newCollageRect);
            collageRes.setSize(newCollageRect.width(), newCollageRect.height());
            return;
        }

        // Animates from the old rect to the new one over 300 ms, re-laying out on every update.
        RectAnimator.of(oldCollageRect, newCollageRect)
                .setDuration(300)
                .setOnUpdateListener(this::onLayoutAnimationUpdate)
                .start();
    }

    /**
     * Visibility is only written when it changes.
     */
    public void showStickerAndGraffiti() {
        if (stickerView != null && stickerView.getVisibility() != VISIBLE) {
            stickerView.setVisibility(VISIBLE);
        }
        if (graffitiView != null && graffitiView.getVisibility() != VISIBLE) {
            graffitiView.setVisibility(VISIBLE);
        }
    }

    /**
     * Moves the selected photo 6 dp per call; positive y is down, so moveUp uses the negative
     * step.
     */
    public void moveDown() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.translate(0, DisplayUtil.dp2px(getContext(), 6));
    }

    public void moveLeft() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.translate(-DisplayUtil.dp2px(getContext(), 6), 0);
    }

    public void moveRight() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.translate(DisplayUtil.dp2px(getContext(), 6), 0);
    }

    public void moveUp() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.translate(0, -DisplayUtil.dp2px(getContext(), 6));
    }

    /**
     * Each call scales the selected photo by 0.93, and zoomInSelected by 1.07, so one of each
     * gives 0.9951 rather than exactly 1.
     */
    public void zoomOutSelected() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.zoom(0.93f);
    }

    public void zoomInSelected() {
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.zoom(1.07f);
    }

    /**
     * Returns the live list, not a copy; null until the first setCollageRes.
     */
    public List<CollageImageDrawer> getCollageDrawers() {
        return collageDrawers;
    }

    public CollageImageView getCollageImageView() {
        return collageImageView;
    }

    public Rect getCollageRect() {
        return collageRect;
    }

    public CollageRes getCollageRes() {
        return collageRes;
    }

    public CollageTouchMaskView getCollageTouchMaskView() {
        return collageTouchMaskView;
    }

    /**
     * Null-safe, returning null when there is no mask or no selection.
     */
    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        return collageTouchMaskView != null ? collageTouchMaskView.getCurSelectedCollageImageDrawer() : null;
    }

    public FrameView getFrameView() {
        return frameView;
    }


    public GraffitiCanvasView getGraffitiView() {
        return graffitiView;
    }

    public float getScale() {
        return scale;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /**
     * Turns the selected photo upside down.
     */
    public void flipSelected() {
        // Without a mask or a selection this does nothing.
        if (collageTouchMaskView == null) {
            return;
        }

        CollageImageDrawer selectedDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedDrawer == null) {
            return;
        }

        selectedDrawer.flip();
    }

    /**
     * ExportCallback methods are called from the task BackgroundRunner runs, not from within this
     * call.
     */
    public void saveCollage(ExportCallback saveCollageCallback) {
        BackgroundRunner.execute(() -> renderForSave(saveCollageCallback));
    }

    /**
     * Clears the selection in the mask, so later effects apply to every cell.
     */
    public void clearTouchMask() {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.clearSelection();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The collage rect is computed only once, when the view first has a real size; later
        // layouts leave the children where applyScale put them.
        super.onLayout(changed, left, top, right, bottom);
        // 只在首次有效布局时计算子View的位置
        if (layoutDone || !changed || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        layoutDone = true;

        Rect childRect = computeCollageRect(scale);
        layoutChildren(childRect);
        collageRect = childRect;
    }

    /**
     * INVISIBLE keeps the layers' size and position, so showing them again needs no new layout.
     */
    public void hideStickerAndGraffiti() {
        if (stickerView != null && stickerView.getVisibility() == VISIBLE) {
            stickerView.setVisibility(INVISIBLE);
        }
        if (graffitiView != null && graffitiView.getVisibility() == VISIBLE) {
            graffitiView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null item or missing image view makes this a no-op.
     */
    public void setBgRes(BackgroundItem backgroundItem) {
        if (backgroundItem == null || collageImageView == null) {
            return;
        }

        if (backgroundItem.isColor()) {
            collageImageView.setBgColor(backgroundItem.getColor());
        } else {
            // Posting defers loading to a later turn of the view's message queue, where
            // applyBackground reads the view's size.
            post(() -> applyBackground(backgroundItem));
        }
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancelAlreadySelectedCollage) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setCanCancelAlreadySelectedCollage(canCancelAlreadySelectedCollage);
        }
    }

    /**
     * Returns without effect until a template and source bitmaps are both present.
     */
    public void setCollageRes(CollageRes collageRes) {
        if (collageRes == null || srcBitmaps == null) {
            return;
        }

        // The old template is kept so its cells can be unlinked from the drawers below.
        CollageRes oldCollageRes = this.collageRes;
        this.collageRes = collageRes;
        // Templates come at screen width; the cells are laid out in the collage rect.
        if (collageRect != null) {
            collageRes.setSize(collageRect.width(), collageRect.height());
        }

        // Later calls keep the drawers, photos and edits, and move drawer i to cell i of the new
        // template; the new template needs at least as many cells as there are drawers.
        if (collageDrawers != null) {
            for (int i = 0; i < collageDrawers.size(); i++) {
                if (oldCollageRes != null) {
                    // Unlinking the old cell keeps the old template from pointing at a drawer that
                    // now belongs to the new one.
                    oldCollageRes.getCollageInfos().get(i).setCollageImageDrawer(null);
                }

                CollageImageDrawer collageImageDrawer = collageDrawers.get(i);
                CollageInfo newCollageInfo = collageRes.getCollageInfos().get(i);
                newCollageInfo.setCollageImageDrawer(collageImageDrawer);
                collageImageDrawer.setCollageInfo(newCollageInfo);
            }

            if (collageImageView != null) {
                // The cell change animates only when both the old and the new template allow
                // animation.
                boolean needAnim = collageRes.isAnimatable() && oldCollageRes != null && oldCollageRes.isAnimatable();
                collageImageView.updateLayout(needAnim);
            }
            if (collageTouchMaskView != null) {
                collageTouchMaskView.setCollageRes(collageRes);
                collageTouchMaskView.setSelectedIndex(-1);
            }
            return;
        }

        // First call: one drawer per cell, starting with the source photo both as its source and
        // as its shown bitmap.
        collageDrawers = new ArrayList<>();
        for (int i = 0; i < collageRes.getCollageInfos().size(); i++) {
            CollageInfo collageInfo = collageRes.getCollageInfos().get(i);
            // Resets the cell's stored state before a new drawer is attached to it.
            collageInfo.reset();
            CollageImageDrawer collageImageDrawer = new CollageImageDrawer(getContext());
            collageImageDrawer.setCollageInfo(collageInfo);
            collageImageDrawer.setIndexAtCollage(i);
            collageImageDrawer.setSrc(srcBitmaps.get(i));
            collageImageDrawer.setSrcFilterIcon(srcFilterIcons.get(i));
            if (srcUris != null) {
                collageImageDrawer.setUri(srcUris.get(i));
            }
            collageImageDrawer.setBitmap(srcBitmaps.get(i));
            collageInfo.setCollageImageDrawer(collageImageDrawer);

            collageDrawers.add(collageImageDrawer);
        }

        // Added in this order so later layers draw over earlier ones: photos at the bottom,
        // graffiti on top.
        if (collageImageView != null) {
            addView(collageImageView);
        }

        if (collageTouchMaskView != null) {
            addView(collageTouchMaskView);
        }

        if (frameView != null) {
            addView(frameView);
        }

        if (stickerView != null) {
            addView(stickerView);
        }

        if (graffitiView != null) {
            addView(graffitiView);
        }

        // Drawer lists are handed over after the views are added, so both views see the finished
        // list.
        if (collageImageView != null) {
            collageImageView.setCollageImageDrawers(collageDrawers);
        }
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setCollageRes(collageRes);
            collageTouchMaskView.setCollageDrawers(collageDrawers);
            collageTouchMaskView.setSelectedIndex(-1);
        }
    }

    /**
     * Goes to every cell when none is selected, otherwise only to the selected one; setGlitchRes
     * and setLeakRes follow the same rule.
     */
    public void setFilterRes(FilterRes filterRes) {
        if (getCurSelectedCollageImageDrawer() == null) {
            applyResToAll(filterRes, ResourceType.Filter);
        } else {
            applyResToSelected(filterRes, ResourceType.Filter);
        }
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        if (getCurSelectedCollageImageDrawer() == null) {
            applyResToAll(glitchRes, ResourceType.Glitch);
        } else {
            applyResToSelected(glitchRes, ResourceType.Glitch);
        }
    }

    /**
     * After changing the gap, the mask refreshes the selected cell's info so its highlight follows
     * the new geometry; setOuterWidth does the same for the outer margin.
     */
    public void setInnerWidth(int innerWidth) {
        if (collageRes == null) {
            return;
        }

        collageRes.setInnerWidth(innerWidth);
        if (collageTouchMaskView != null && collageTouchMaskView.getCurSelectedCollageImageDrawer() != null) {
            collageTouchMaskView.updateSelectedInfo(collageTouchMaskView.getCurSelectedCollageImageDrawer().getCollageInfo());
        }
    }

    public void setLeakRes(LeakRes leakRes) {
        if (getCurSelectedCollageImageDrawer() == null) {
            applyResToAll(leakRes, ResourceType.Leak);
        } else {
            applyResToSelected(leakRes, ResourceType.Leak);
        }
    }

    public void setOnAsyncTaskListener(OnAsyncTaskListener onAsyncTaskListener) {
        this.asyncTaskListener = onAsyncTaskListener;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(OnBarVisibilityChangeListener listener) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setOnSinglePhotoEditorBarVisibilityChangeListener(listener);
        }
    }

    public void setOnSwapPhotoFinishListener(OnSwapPhotoFinishListener onSwapPhotoFinishListener) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setOnSwapPhotoFinishListener(onSwapPhotoFinishListener);
        }
    }

    public void setOuterWidth(int outerWidth) {
        if (collageRes == null) {
            return;
        }

        collageRes.setOuterWidth(outerWidth);
        if (collageTouchMaskView != null && collageTouchMaskView.getCurSelectedCollageImageDrawer() != null) {
            collageTouchMaskView.updateSelectedInfo(collageTouchMaskView.getCurSelectedCollageImageDrawer().getCollageInfo());
        }
    }

    /**
     * Always animates; call applyScale directly to change the ratio without animation.
     */
    public void setScale(float scale) {
        applyScale(scale, true);
    }

    /**
     * Used only by the first setCollageRes, so it must be set before that call.
     */
    public void setSrcFilterIconList(List<Bitmap> srcFilterIcons) {
        this.srcFilterIcons = srcFilterIcons;
    }

    /**
     * Used only by setCollageRes, which returns without effect while this is null.
     */
    public void setSrcBitmaps(List<Bitmap> bitmaps) {
        srcBitmaps = bitmaps;
    }

    /**
     * Optional; when null, drawers get no URI.
     */
    public void setSrcUris(List<Uri> srcUris) {
        this.srcUris = srcUris;
    }

    public void setSwapMode(boolean swapMode) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setSwapMode(swapMode);
        }
    }

    /**
     * Picks which resource setter runs and which class effectRes is cast to.
     */
    private enum ResourceType {
        Filter,
        Glitch,
        Leak;
    }

    /**
     * Started is called on the caller's thread before the task is queued; finished is called at
     * the end of the queued task.
     */
    public interface OnAsyncTaskListener {
        void onAsyncTaskFinished(PACollageView collageContainerView);

        void onAsyncTaskStarted(PACollageView collageContainerView);
    }

    /**
     * Stored in the mask; onBarShown is also fired here when a sticker border appears.
     */
    public interface OnBarVisibilityChangeListener {
        void onBarHidden();

        void onBarShown();
    }

    /**
     * Set on the mask, which reports swaps between cell indices.
     */
    public interface OnSwapPhotoFinishListener {
        void onSwapFinished(int fromIndex, int toIndex);
    }

    /**
     * onProgress is called per photo during rendering, then exactly one of onComplete or onError
     * ends the export.
     */
    public interface ExportCallback {
        void onComplete(Bitmap collageBitmap);

        void onProgress(int progress);

        void onError(Throwable throwable);
    }
}
