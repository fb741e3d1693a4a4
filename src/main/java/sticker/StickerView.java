/*
 * Keeps the stickers in drawing order with at most one selected, and turns touches into changes of
 * a sticker's matrix. A down event picks the mode: delete, zoom on the selected sticker's handles,
 * or drag of the topmost sticker under the finger; move events then apply deltas from the previous
 * touch point. onDraw paints every sticker, then the selected one's border and handles from the
 * same corner points the hit tests use.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;

/**
 * The sticker layer over the picture. A touched sticker is selected and shows its border with a
 * delete handle (top left) and a zoom handle (bottom right, which turns and scales it about its
 * centre); dragging moves it. Touches that hit no sticker go through to the picture below.
 */
public class StickerView extends View {
    /**
     * Gesture modes, chosen on ACTION_DOWN and cleared on any event other than down or move.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Bitmap deleteIcon;
    private final Bitmap zoomIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker selected;
    private int mode = NONE;
    /**
     * Previous touch point, the base of every drag and zoom delta.
     */
    private float lastX;
    private float lastY;
    private OnStickerBorderWillShowListener borderListener;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.nabc_sticker_delete);
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.nabc_sticker_zoom);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Two density-independent pixels wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnStickerBorderWillShowListener(OnStickerBorderWillShowListener listener) {
        borderListener = listener;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Adds the bitmap as a selected sticker in the middle of the layer, its longer side a third of
     * the layer's shorter side.
     */
    public void addSticker(Bitmap bitmap) {
        Sticker sticker = new Sticker(bitmap);
        Matrix matrix = sticker.getStickerDrawable().getTransform().getMatrix();
        // Before layout the matrix stays identity, so the sticker is drawn at its own size at the
        // origin. Example: layer 1080x1920, bitmap 500x300 gives scale 360/500 = 0.72, size
        // 360x216, offset (360, 852).
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth(), getHeight()) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        select(sticker);
        invalidate();
    }

    private void select(Sticker sticker) {
        // The listener is called only when a different, non-null sticker becomes selected.
        if (sticker != null && sticker != selected && borderListener != null) {
            borderListener.onStickerBorderWillShow();
        }
        selected = sticker;
    }

    /** Corners TL, TR, BR, BL of the sticker on the layer, as x0,y0,...x3,y3. */
    private static float[] corners(Sticker sticker) {
        StickerDrawable drawable = sticker.getStickerDrawable();
        float w = drawable.getBitmap().getWidth();
        float h = drawable.getBitmap().getHeight();
        // Bitmap corners TL, TR, BR, BL, mapped through the sticker's matrix.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        drawable.getTransform().getMatrix().mapPoints(pts);
        return pts;
    }

    private static boolean contains(Sticker sticker, float x, float y) {
        Matrix inverse = new Matrix();
        StickerDrawable drawable = sticker.getStickerDrawable();
        // A matrix that cannot be inverted, such as one scaled to zero, never counts as a hit.
        if (!drawable.getTransform().getMatrix().invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= drawable.getBitmap().getWidth()
                && pt[1] <= drawable.getBitmap().getHeight();
    }

    private boolean hitHandle(Bitmap icon, float cx, float cy, float x, float y) {
        // The touch radius is the icon's larger side, twice the half-size it is drawn at.
        float r = Math.max(icon.getWidth(), icon.getHeight());
        return Math.hypot(x - cx, y - cy) <= r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (selected != null) {
                    float[] c = corners(selected);
                    // Delete is tested before zoom, so where both handles overlap on a tiny
                    // sticker, delete wins.
                    if (hitHandle(deleteIcon, c[0], c[1], x, y)) {
                        stickers.remove(selected);
                        selected = null;
                        invalidate();
                        return true;
                    }
                    if (hitHandle(zoomIcon, c[4], c[5], x, y)) {
                        mode = ZOOM;
                    }
                }
                // Hit testing runs only when the zoom handle was not hit.
                if (mode == NONE) {
                    Sticker hit = null;
                    // Searched from the end, because later stickers are drawn on top.
                    for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                        if (contains(stickers.get(i), x, y)) {
                            hit = stickers.get(i);
                        }
                    }
                    select(hit);
                    invalidate();
                    if (hit == null) {
                        // Returning false on a down event means this view gets no more events of
                        // the gesture, so it reaches the views below.
                        return false;
                    }
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    Matrix matrix = selected.getStickerDrawable().getTransform().getMatrix();
                    if (mode == DRAG) {
                        matrix.postTranslate(x - lastX, y - lastY);
                    } else if (mode == ZOOM) {
                        float[] c = corners(selected);
                        // The centre is the midpoint of the TL-BR diagonal.
                        float cx = (c[0] + c[4]) / 2f;
                        float cy = (c[1] + c[5]) / 2f;
                        double before = Math.hypot(lastX - cx, lastY - cy);
                        // Guards the division when the previous point sat on the centre.
                        if (before > 0) {
                            // Ratio of distances from the centre: a finger moving from 100 to 150
                            // pixels away scales by 1.5, and the change in angle turns the
                            // sticker.
                            float scale = (float) (Math.hypot(x - cx, y - cy) / before);
                            float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                    - Math.atan2(lastY - cy, lastX - cx));
                            // Both steps pivot on the same centre, so the centre stays fixed.
                            matrix.postScale(scale, scale, cx, cy);
                            matrix.postRotate(degrees, cx, cy);
                        }
                    }
                    invalidate();
                }
                break;
            default:
                mode = NONE;
                break;
        }
        // Stored on every handled event, so the first move measures from the down point.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order, so the hit test's topmost sticker is the one drawn last.
        for (Sticker sticker : stickers) {
            StickerDrawable drawable = sticker.getStickerDrawable();
            canvas.drawBitmap(drawable.getBitmap(), drawable.getTransform().getMatrix(), paint);
        }
        if (selected != null) {
            float[] c = corners(selected);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge from BL back to TL.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Handles are centred on the TL and BR corners, matching where hitHandle looks.
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(zoomIcon, c[4] - zoomIcon.getWidth() / 2f, c[5] - zoomIcon.getHeight() / 2f, null);
        }
    }

    /**
     * Called before the border of a newly selected sticker is shown.
     */
    public interface OnStickerBorderWillShowListener {
        void onStickerBorderWillShow();
    }
}
