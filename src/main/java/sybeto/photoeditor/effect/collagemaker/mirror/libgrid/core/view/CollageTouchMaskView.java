/*
 * Turns raw touch events into select, move, zoom and swap actions on the collage's per-cell
 * drawers. ACTION_DOWN records the cell under the finger, and later moves and pinches go to that
 * cell's drawer. Only a gesture that never moved counts as a tap at ACTION_UP. The drawer list and
 * the collage resource's info list are read by the same index, so setCollageRes and
 * setCollageDrawers must both be called before the first touch or draw. Swapping reorders the list
 * passed to setCollageDrawers in place, so the caller's list sees the new order.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libgrid.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;

import collage.CollageInfo;
import collage.CollageRes;
import drawer.CollageImageDrawer;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;
import util.DisplayUtil;

/**
 * The touch layer over the collage's photos. A tap selects the photo under it and outlines its
 * cell (onBarHidden: the single-photo bar comes up); a second tap on it, or a tap on no photo,
 * clears the selection (onBarShown). One finger moves the photo it went down on, two fingers zoom
 * it. In swap mode the next tapped photo trades cells with the selected one.
 */
public class CollageTouchMaskView extends View {
    /**
     * Outline paint for the selected cell: a 2 dp stroke, set up in the constructor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels a single finger must travel before a gesture counts as a move rather than
     * a tap.
     */
    private final int touchSlop;
    private CollageRes collageRes;
    private List<CollageImageDrawer> collageDrawers;
    private int selectedIndex = -1;
    /**
     * When false, tapping the already selected photo keeps it selected instead of clearing it.
     */
    private boolean canCancelAlreadySelectedCollage = true;
    /**
     * Set by setSwapMode and cleared by onTap once a swap happens, so each call allows one swap.
     */
    private boolean swapMode;
    private PACollageView.OnBarVisibilityChangeListener barListener;
    private PACollageView.OnSwapPhotoFinishListener swapListener;
    /**
     * Cell index the current gesture started on, or -1 when it started outside every cell;
     * ACTION_MOVE and ACTION_UP act on it.
     */
    private int touchedIndex;
    /**
     * True once the gesture has panned past the slop or zoomed; a gesture with this set never
     * becomes a tap.
     */
    private boolean moved;
    private float lastX;
    private float lastY;
    /**
     * Distance between the first two fingers at the previous pinch step; its ratio to the new
     * distance is the zoom factor.
     */
    private float lastSpan;

    public CollageTouchMaskView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(context, 2));
        paint.setColor(ContextCompat.getColor(context, R.color.main_color_blue));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        return selectedIndex >= 0 ? collageDrawers.get(selectedIndex) : null;
    }

    /** -1 selects nothing. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    public void setCollageRes(CollageRes collageRes) {
        this.collageRes = collageRes;
        invalidate();
    }

    public void setCollageDrawers(List<CollageImageDrawer> collageDrawers) {
        this.collageDrawers = collageDrawers;
    }

    /** The selected cell changed size: its outline is drawn again. */
    public void updateSelectedInfo(CollageInfo collageInfo) {
        invalidate();
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancelAlreadySelectedCollage) {
        this.canCancelAlreadySelectedCollage = canCancelAlreadySelectedCollage;
    }

    public PACollageView.OnBarVisibilityChangeListener getSinglePhotoEditorBarVisibilityChangeListener() {
        return barListener;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(PACollageView.OnBarVisibilityChangeListener listener) {
        barListener = listener;
    }

    public void setOnSwapPhotoFinishListener(PACollageView.OnSwapPhotoFinishListener listener) {
        swapListener = listener;
    }

    public void setSwapMode(boolean swapMode) {
        this.swapMode = swapMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Is -1 when the finger lands on no cell; later moves are then ignored and the
                // release clears the selection.
                touchedIndex = indexAt(event.getX(), event.getY());
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the pinch, so the first two-finger move zooms by the change since
                // the second finger went down.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen goes on moving the photo
                int other = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(other);
                lastY = event.getY(other);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIndex < 0) {
                    break;
                }
                CollageImageDrawer drawer = collageDrawers.get(touchedIndex);
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Example: fingers 200 px apart, then 220 px apart, give zoom(1.1); storing
                    // the new span makes each step relative to the last one.
                    drawer.zoom(span / lastSpan);
                    lastSpan = span;
                    moved = true;
                } else if (moved || Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop) {
                    // Applies the delta since the last recorded point, so the photo follows the
                    // finger. lastX and lastY only change when a delta is applied, so the slop is
                    // measured from the down point.
                    drawer.translate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that started outside every cell is also a tap here, and it reaches the
                // clear-selection branch.
                if (!moved) {
                    onTap(touchedIndex);
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void onTap(int index) {
        // A swap needs swap mode, a selection and a tap on a different photo. Any other tap falls
        // through to the select or clear branches, even in swap mode.
        if (swapMode && index >= 0 && selectedIndex >= 0 && index != selectedIndex) {
            int from = selectedIndex;
            swap(from, index);
            swapMode = false;
            swapListener.onSwapFinished(from, index);
        } else if (index < 0 || index == selectedIndex && canCancelAlreadySelectedCollage) {
            clearSelection();
            barListener.onBarShown();
        } else {
            setSelectedIndex(index);
            barListener.onBarHidden();
        }
    }

    /** The photos of cells a and b trade places; the selection goes with the selected photo. */
    private void swap(int a, int b) {
        CollageImageDrawer drawerA = collageDrawers.get(a);
        CollageImageDrawer drawerB = collageDrawers.get(b);
        CollageInfo infoA = drawerA.getCollageInfo();
        CollageInfo infoB = drawerB.getCollageInfo();
        // The list order is swapped first. Then each drawer takes the other's cell info and index,
        // and each info points back at its new drawer, so list position, drawer index and info
        // link stay in step. Example: swap(0, 2) leaves the old drawer 2 at position 0 holding
        // cell 0's info.
        Collections.swap(collageDrawers, a, b);
        drawerA.setCollageInfo(infoB);
        drawerA.setIndexAtCollage(b);
        infoB.setCollageImageDrawer(drawerA);
        drawerB.setCollageInfo(infoA);
        drawerB.setIndexAtCollage(a);
        infoA.setCollageImageDrawer(drawerB);
        drawerA.invalidate();
        // The selected photo now sits in cell b, so the outline follows it there.
        setSelectedIndex(b);
    }

    /**
     * Returns the first cell whose rectangle contains the point, so overlapping cells resolve to
     * the lower index; returns -1 for none.
     */
    private int indexAt(float x, float y) {
        List<CollageInfo> infos = collageRes.getCollageInfos();
        for (int i = 0; i < collageDrawers.size(); i++) {
            if (infos.get(i).getRect().contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Distance between pointers 0 and 1; only called while at least two pointers are down.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedIndex >= 0) {
            // The outline uses the rectangle of the selected drawer's current cell info.
            canvas.drawRect(collageDrawers.get(selectedIndex).getCollageInfo().getRect(), paint);
        }
    }
}
