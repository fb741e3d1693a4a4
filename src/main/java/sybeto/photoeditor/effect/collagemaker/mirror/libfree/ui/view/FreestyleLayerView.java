/*
 * Keeps the collage pieces as an ordered list of CropView drawers, draws them bottom to top and
 * routes touches so that the last piece claiming a down event becomes the selected one. That piece
 * shows its handles and moves to the end of the list. The selection is shared state. Moves,
 * scales, flips and the preview swap in dispatchTouch act on the selected piece, and effect
 * resources go to it or, when nothing is selected, to every piece, applied on a background thread.
 * setFreeStyleRes places pieces from normalised positions once the view has a size; called
 * earlier, it keeps the resource and onLayout applies it later. renderFreestyleLayer repeats the
 * same drawing onto a bitmap of any size by scaling from view coordinates.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.view;

import resource.FilterRes;
import resource.LeakRes;
import resource.EffectRes;
import resource.GlitchRes;

import util.DisplayUtil;
import util.BackgroundRunner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;

import crop.CropView;
import crop.CropRegion;
import crop.CropState;
import crop.FreestyleItem;
import crop.FreestyleRes;

public class FreestyleLayerView extends View implements CropView.TapListener {

    /**
     * Stacking order: index 0 is drawn first (bottom), and the last entry is drawn on top and
     * hit-tested first. getFreestyleDrawers hands out this list itself.
     */
    private List drawers = new ArrayList();
    private Bitmap deleteIcon;
    private Bitmap zoomIcon;
    private int iconSize;
    /**
     * Whether the piece selected before the last down event was already showing handles;
     * onInsideTap uses it to tell a repeat tap from a first tap.
     */
    private boolean wasSelected;
    /**
     * When false, a down event on empty space keeps the current selection, and a repeat tap on the
     * selected piece does not unselect it.
     */
    private boolean canCancelSelected = true;
    private PAFreestyleView.AsyncTaskListener asyncListener;
    private PAFreestyleView.FreestyleSelectListener selectListener;
    /**
     * Set once a pending resource has been applied to a measured view, which stops onLayout from
     * applying it again.
     */
    private boolean resLoaded;
    /**
     * Last resource passed to setFreeStyleRes, kept even when it could not be applied yet.
     */
    private FreestyleRes pendingRes;

    /**
     * Piece that receives moves, scales, flips, effects and later events of a gesture; null means
     * none, and effect setters then target all pieces.
     */
    private CropView selectedDrawer;
    /**
     * Snapshot of selectedDrawer taken at each down event, before the hit test replaces it.
     */
    private CropView pressedDrawer;

    /**
     * Source bitmaps saved by dispatchTouch on down and restored on up, stored by list position.
     */
    private List savedBitmaps = new ArrayList();

    public FreestyleLayerView(Context context) {
        super(context);
        initIcons();
    }

    /**
     * Applies the effect to every piece on a background thread, walking a copy of the list, since
     * a touch may reorder the pieces meanwhile. The start and end callbacks pass null instead of a
     * view, and onAsyncTaskEnd fires on that background thread.
     */
    private void applyResAsync(final EffectRes res, final StyleType type) {
        if (asyncListener != null) {
            asyncListener.onAsyncTaskStart(null);
        }
        List pieces = new ArrayList(drawers);
        BackgroundRunner.execute(() -> applyResToAll(pieces, type, res));
    }

    /**
     * Does nothing, and fires no start callback, when no piece is selected.
     */
    private void applyResToSelected(final EffectRes res, final StyleType type) {
        if (selectedDrawer == null) {
            return;
        }
        if (asyncListener != null) {
            asyncListener.onAsyncTaskStart(null);
        }
        CropView drawer = selectedDrawer;
        BackgroundRunner.execute(() -> applyResToSelectedDrawer(drawer, type, res));
    }

    /**
     * Each piece's own onTouchEvent decides whether it claims the event, so pieces from the top
     * down receive the down event until one returns true.
     */
    private CropView findDrawerAt(MotionEvent e) {
        int size = drawers.size();
        for (int i = size - 1; i >= 0; i--) { //Top view is on the list of last will be handled in priority
            CropView drawer = (CropView) drawers.get(i);
            if (drawer.onTouchEvent(e)) {
                return drawer;
            }
        }
        return null;
    }

    /**
     * One pair of handle icons is decoded here and passed to every piece built in setDrawers;
     * their size is 25 dp in pixels.
     */
    private void initIcons() {
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.nabc_sticker_delete);
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.nabc_sticker_zoom);
        iconSize = DisplayUtil.dp2px(getContext(), 25.0f);
    }

    /**
     * Runs off the UI thread and calls applyEffects on every piece of the given list.
     */
    private void applyResToAll(List pieces, StyleType type, EffectRes res) {
        int size = pieces.size();
        for (int i = 0; i < size; i++) {
            CropView drawer = (CropView) pieces.get(i);
            // The tag chosen by the public setter decides the cast, so each setter must pass the
            // matching resource subclass.
            if (type == StyleType.Filter) {
                drawer.setPreFilter((FilterRes) res);
            } else if (type == StyleType.Glitch) {
                drawer.setGlitchEffect((GlitchRes) res);
            } else if (type == StyleType.Leak) {
                drawer.setLeakEffect((LeakRes) res);
            }
            drawer.applyEffects();
        }
        // Fires once after the last piece, not once per piece.
        if (asyncListener != null) {
            asyncListener.onAsyncTaskEnd(null);
        }
    }

    /**
     * The piece is the one selected when the task was posted, even if the selection has changed
     * since.
     */
    private void applyResToSelectedDrawer(CropView drawer, StyleType type, EffectRes res) {
        if (type == StyleType.Filter) {
            drawer.setPreFilter((FilterRes) res);
        } else if (type == StyleType.Glitch) {
            drawer.setGlitchEffect((GlitchRes) res);
        } else if (type == StyleType.Leak) {
            drawer.setLeakEffect((LeakRes) res);
        }
        drawer.applyEffects();
        if (asyncListener != null) {
            asyncListener.onAsyncTaskEnd(null);
        }
    }

    /**
     * On down every piece switches to its preview bitmap and its source bitmap is saved; on up
     * each piece gets back the bitmap saved at its index. Other actions, such as moves, change
     * nothing, and the restore relies on the list keeping its order between down and up.
     */
    private void handleAllDrawersTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            savedBitmaps.clear();
            for (int i = 0; i < drawers.size(); i++) {
                CropView drawer = (CropView) drawers.get(i);
                savedBitmaps.add(drawer.getCropState().getSourceBitmap());
                drawer.setBitmap(drawer.getCropState().getPreviewBitmap());
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < drawers.size(); i++) {
                CropView drawer = (CropView) drawers.get(i);
                drawer.setBitmap((Bitmap) savedBitmaps.get(i));
            }
        }
    }

    /**
     * Same swap for the selected piece alone, saved at index 0; does nothing when no piece is
     * selected at that moment.
     */
    private void handleSelectedTouch(MotionEvent event) {
        if (selectedDrawer == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            savedBitmaps.clear();
            savedBitmaps.add(selectedDrawer.getCropState().getSourceBitmap());
            selectedDrawer.setBitmap(selectedDrawer.getCropState().getPreviewBitmap());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            selectedDrawer.setBitmap((Bitmap) savedBitmaps.get(0));
        }
    }

    @Override // TapListener
    public void onInsideTap(CropView drawer) {
        // Notifies a selection unless this is a repeat tap: the same piece that was selected at
        // the down event, already showing handles before it and still showing them. A repeat tap
        // hides the handles and clears the selection, but only if canCancelSelected allows it.
        if (drawer != pressedDrawer || !wasSelected || !drawer.getCropState().isShowHandles()) {
            if (selectListener != null) {
                selectListener.onFreestyleSelected(drawer);
            }
        } else if (canCancelSelected) {
            drawer.getCropState().setShowHandles(false);
            invalidate();
            selectedDrawer = null;
            if (selectListener != null) {
                selectListener.onFreestyleUnselected();
            }
        }
    }

    @Override // TapListener
    public void onHandleTap(CropView drawer) {
        // Once out of the list the piece is no longer drawn, hit-tested or exported; the selection
        // is cleared too when it was this piece, so later moves and effects don't target it.
        this.drawers.remove(drawer);
        if (drawer == selectedDrawer) {
            selectedDrawer = null;
            if (selectListener != null) {
                selectListener.onFreestyleUnselected();
            }
        }
    }

    /**
     * Applies to every piece, selected or not, then redraws; setFreestyleBorderWidth does the same
     * for the width.
     */
    public void setFreestyleBorderColor(int color) {
        Iterator iterator = drawers.iterator();
        while (iterator.hasNext()) {
            CropView drawer = (CropView) iterator.next();
            drawer.setBorderColor(color);
        }
        invalidate();
    }

    public void setFreestyleBorderWidth(int width) {
        Iterator iterator = drawers.iterator();
        while (iterator.hasNext()) {
            CropView drawer = (CropView) iterator.next();
            drawer.setBorderWidth(width);
        }
        invalidate();
    }

    public CropView getCurSelectedFreestyleDrawer() {
        return selectedDrawer;
    }

    /**
     * Returns the same field as getCurSelectedFreestyleDrawer.
     */
    public CropView getCurTouchedFreestyleDrawer() {
        return selectedDrawer;
    }

    /**
     * The live list: changing it changes what is drawn, hit-tested and exported.
     */
    public List<CropView> getFreestyleDrawers() {
        return this.drawers;
    }

    public PAFreestyleView.FreestyleSelectListener getFreestyleSelectListener() {
        return selectListener;
    }

    /**
     * Asks the selected piece's region to restore, passing this view; confirmSelectedFreestyle
     * does the matching commit. Both do nothing without a selection.
     */
    public void resetSelectedFreestyle() {
        if (selectedDrawer != null) {
            selectedDrawer.getCropState().getCropRegion().restore(this);
        }
    }

    /**
     * Returns null when there are no pieces. Each piece's on-screen matrix is followed by a scale
     * from view size to target size: a 540x540 view exported at 1080x1080 gives 2 on both axes, so
     * a piece drawn at (100, 50) lands at (200, 100).
     */
    public Bitmap renderFreestyleLayer(int targetWidth, int targetHeight) {
        if (this.drawers != null && !this.drawers.isEmpty()) {
            Bitmap resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            //draw background
            canvas.drawARGB(0, 0, 0, 0);
            // Needs a laid-out view with a nonzero size.
            float scaleX = targetWidth * 1f / getWidth();
            float scaleY = targetHeight * 1f / getHeight();
            for (Object object : drawers) {
                CropView drawer = (CropView) object;
                CropState state = drawer.getCropState();
                //draw sourceBitmap
                Matrix matrix = new Matrix();
                matrix.set(state.getCropRegion().getMatrix());
                matrix.postScale(scaleX, scaleY);
                canvas.drawBitmap(state.getSourceBitmap(), matrix, paint);
                //draw border path, skipped like on screen for a zero width or colour
                if (state.getStrokeWidth() <= 0 || state.getColor() == 0) {
                    continue;
                }
                Matrix overlayMatrix = new Matrix();
                overlayMatrix.setScale(scaleX, scaleY);
                Paint overlayPaint = new Paint();
                overlayPaint.setAntiAlias(true);
                overlayPaint.setDither(true);
                overlayPaint.setColor(state.getColor());
                overlayPaint.setStyle(Paint.Style.STROKE);
                // The smaller factor keeps the stroke even when the axes scale differently: width
                // 4 at scales 2 and 1.5 becomes 6.
                overlayPaint.setStrokeWidth(state.getStrokeWidth() * Math.min(scaleX, scaleY));

                Path path = new Path();
                // The path gets only the view-to-target scale, while the bitmap also gets the
                // region matrix.
                state.getPath().transform(overlayMatrix, path);
                canvas.drawPath(path, overlayPaint);
            }
            return resultBitmap;
        }
        return null;
    }

    public void deselectFreestyle() {
        if (selectedDrawer != null) {
            // A selected piece without handles stays selected. The listener is not told here, so
            // callers must notify it themselves.
            if (selectedDrawer.getCropState().isShowHandles()) {
                selectedDrawer.getCropState().setShowHandles(false);
                selectedDrawer = null;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order means the last piece, the one just selected, is drawn on top.
        Iterator iterator = drawers.iterator();
        while (iterator.hasNext()) {
            CropView drawer = (CropView) iterator.next();
            drawer.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Ignores unchanged layouts and zero sizes. A pending resource is applied first so the
        // pieces are placed before they get their own layout call.
        if (!changed || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (!resLoaded && pendingRes != null) {
            setFreeStyleRes(pendingRes);
        }
        Iterator iterator = drawers.iterator();
        while (iterator.hasNext()) {
            CropView drawer = (CropView) iterator.next();
            drawer.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no pieces, the default View handling applies.
        if (drawers == null || drawers.isEmpty()) {
            return super.onTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressedDrawer = selectedDrawer;
            wasSelected = (pressedDrawer != null) && pressedDrawer.getCropState().isShowHandles();
            CropView drawer = findDrawerAt(e);
            // If deselection is disabled, a down event on empty space is consumed but changes
            // nothing, so the current piece stays selected.
            if (drawer == null && !canCancelSelected) {
                return true;
            }
            selectedDrawer = drawer;
            if (pressedDrawer != selectedDrawer) {
                if (pressedDrawer != null) {
                    pressedDrawer.getCropState().setShowHandles(false);
                }
                if (selectedDrawer != null) {
                    selectedDrawer.getCropState().setShowHandles(true);
                    //Set an item selected, it must be placed at the top for will be handle in priority
                    drawers.remove(selectedDrawer);
                    drawers.add(selectedDrawer);
                }
            } else if (drawer != null && !drawer.getCropState().isShowHandles()) {
                selectedDrawer.getCropState().setShowHandles(true);
            }
            invalidate();
            // Every down event notifies the listener: unselected when nothing was hit, otherwise
            // changed, even when the same piece stays selected.
            if (selectListener != null) {
                if (selectedDrawer == null) {
                    selectListener.onFreestyleUnselected();
                } else {
                    selectListener.onFreestyleChanged(selectedDrawer);
                }

            }
            // Returning false when nothing was hit means this view gets no further events of that
            // gesture.
            return (selectedDrawer != null);
        } else {
            // Later events of the gesture go only to the selected piece, and the view redraws
            // after each one.
            if (selectedDrawer == null) {
                return false;
            }
            boolean handled = selectedDrawer.onTouchEvent(e);
            this.invalidate();
            return handled;
        }
    }

    public void confirmSelectedFreestyle() {
        if (selectedDrawer != null) {
            selectedDrawer.getCropState().getCropRegion().commit(this);
        }
    }

    /**
     * Separate from onTouchEvent: callers feed events here to swap pieces between preview and
     * source bitmaps, and only down and up have any effect.
     */
    public void dispatchTouch(MotionEvent event) {
        if (selectedDrawer == null) { //No one is selected: operate on all pieces
            handleAllDrawersTouch(event);
        } else { //Someone is selected: operate on the selected piece
            handleSelectedTouch(event);
        }
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean canCancel) {
        this.canCancelSelected = canCancel;
    }

    /**
     * No selection sends the filter to all pieces, otherwise only to the selected one;
     * setGlitchRes and setLeakRes follow the same rule.
     */
    public void setFilterRes(FilterRes res) {
        if (getCurSelectedFreestyleDrawer() == null) {
            applyResAsync(res, StyleType.Filter);
        } else {
            applyResToSelected(res, StyleType.Filter);
        }
    }

    /**
     * Items are matched to pieces by index, so the resource needs at least as many items as there
     * are pieces. Example: a 1000x800 view, item position (0.5, 0.25) and region centre (100, 100)
     * after reset give a move of (400, 100). A 2000x1000 source bitmap with item scale 0.5 gives
     * sx 0.25 and sy 0.4, so 0.25 is used and the piece keeps its aspect while fitting both sides.
     * The item angle is read as radians and turned into degrees.
     */
    public void setFreeStyleRes(FreestyleRes res) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Stored before the size check so that onLayout can apply it later; an early return leaves
        // resLoaded unchanged.
        pendingRes = res;
        if (width == 0 || height == 0 || res == null) {
            return;
        }
        for (int i = 0; i < drawers.size(); i++) {
            CropState state = ((CropView) drawers.get(i)).getCropState();
            CropRegion region = state.getCropRegion();
            // Reset first, so earlier placement and user moves don't add to the new layout.
            region.reset();
            FreestyleItem itemRes = (FreestyleItem) res.getItems().get(i);
            float transX = (itemRes.getPosition().x * width) - region.getCenter()[0];
            float transY = (itemRes.getPosition().y * height) - region.getCenter()[1];
            region.translate(transX, transY);
            float resWidth = state.getSourceBitmap().getWidth();
            float resHeight = state.getSourceBitmap().getHeight();
            int targetWidth = width;
            int targetHeight = height;
            float sx = itemRes.getScale() * targetWidth / resWidth;
            float sy = itemRes.getScale() * targetHeight / resHeight;
            float scale = Math.min(sx, sy); //Take the smaller scale
            region.postScale(scale, scale);
            region.postRotate((float) Math.toDegrees(itemRes.getAngle()));
        }
        resLoaded = true;
        invalidate();
    }

    public void setGlitchRes(GlitchRes res) {
        if (getCurSelectedFreestyleDrawer() == null) {
            applyResAsync(res, StyleType.Glitch);
        } else {
            applyResToSelected(res, StyleType.Glitch);
        }
    }

    public void setLeakRes(LeakRes res) {
        if (getCurSelectedFreestyleDrawer() == null) {
            applyResAsync(res, StyleType.Leak);
        } else {
            applyResToSelected(res, StyleType.Leak);
        }
    }

    public void setOnAsyncTaskListener(PAFreestyleView.AsyncTaskListener listener) {
        this.asyncListener = listener;
    }

    public void setOnFreestyleSelectListener(PAFreestyleView.FreestyleSelectListener listener) {
        this.selectListener = listener;
    }

    public void rotateSelected(float rotation) {
        if (selectedDrawer != null) {
            selectedDrawer.getCropState().getCropRegion().rotate(rotation, this);
        }
    }

    /** Mirrors the selected piece about its centre: upside down when vertical, else left to right. */
    public void flipSelected(boolean vertical) {
        if (selectedDrawer != null) {
            selectedDrawer.getCropState().getCropRegion().scale(vertical ? 1 : -1, vertical ? -1 : 1);
            invalidate();
        }
    }

    /**
     * Tag that picks which setter and cast the apply methods use.
     */
    private enum StyleType {
        Filter,
        Glitch,
        Leak;
    }

    /**
     * Replaces every piece; a null preview list keeps the current ones. Index i of each list
     * builds piece i, so the source list must be at least as long. Each piece starts on its
     * preview bitmap, and the second list goes to setIconBitmap.
     */
    public void setDrawers(List listPreviewBmp, List listSourceBmp) {
        if (listPreviewBmp == null) {
            return;
        }
        drawers.clear();
        for (int i = 0; i < listPreviewBmp.size(); i++) {
            final Bitmap previewBitmap = (Bitmap) listPreviewBmp.get(i);
            CropView drawer = new CropView(getContext(), this);
            drawer.setPhotoIndex(i);
            drawer.setPreviewBitmap(previewBitmap);
            drawer.setIconBitmap((Bitmap) listSourceBmp.get(i));
            drawer.setBitmap(previewBitmap);
            drawer.setHandles(deleteIcon, zoomIcon, iconSize);
            drawer.setTapListener(this);
            drawers.add(drawer);
        }
    }

    public void moveSelected(float x, float y) {
        if (selectedDrawer != null) {
            selectedDrawer.getCropState().getCropRegion().move(x, y, this);
        }
    }

    /**
     * The argument is a multiplier; PAFreestyleView passes 0.93 and 1.07.
     */
    public void scaleSelected(float scale) {
        if (selectedDrawer != null) {
            selectedDrawer.getCropState().getCropRegion().scale(scale, this);
        }
    }
}
