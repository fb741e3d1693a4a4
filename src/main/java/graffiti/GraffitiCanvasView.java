/*
 * Records freehand strokes from touches and draws them over whatever lies below. Each touch-down
 * starts a Stroke that captures the current width, colour and eraser setting, so later changes
 * affect only new strokes. Moves extend its path with quadratic curves through the midpoints of
 * successive touch points. strokes and undone form an undo/redo pair: undo moves the last stroke
 * to undone, redo moves it back, and a new stroke empties undone. After each change the listener
 * hears whether undo and redo are available. getGraffitiBitmap replays the same strokes, scaled,
 * into a bitmap.
 */
package graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer over the picture. Strokes are kept in view coordinates with their own paint;
 * eraser strokes clear what lies under them. Touches are taken only while the draw panel is open
 * (setInterceptTouchEvent(true)).
 */
public class GraffitiCanvasView extends View {
    /**
     * Strokes in drawing order, oldest first; the last one is the next to undo.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Undone strokes; the last one is the next to redo.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private int paintWidth = 10;
    private int drawColor = Color.BLACK;
    private boolean eraser;
    private boolean showPaintWidthTips;
    private boolean interceptTouchEvent;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    private GraffitiStatusListener statusListener;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraffitiCanvasView(Context context) {
        super(context);
    }

    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** While set, a dot of the brush width and colour shows in the middle. */
    public void setShowPaintWidthTips(boolean show) {
        showPaintWidthTips = show;
    }

    /** True makes the layer take touches and draw; false lets them through to the picture. */
    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouchEvent = intercept;
    }

    public void setGraffitiStatusListener(GraffitiStatusListener listener) {
        statusListener = listener;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            notifyStatus();
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            notifyStatus();
            invalidate();
        }
    }

    private void notifyStatus() {
        if (statusListener != null) {
            statusListener.onUndoEnabledChanged(!strokes.isEmpty());
            statusListener.onRedoEnabledChanged(!undone.isEmpty());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptTouchEvent) {
            // Returning false lets the touch reach views below; an unconsumed down means the rest
            // of that gesture is not delivered here.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paintWidth, drawColor, eraser);
                current.path.moveTo(x, y);
                // Added at touch-down so the stroke shows while it is drawn and a single undo
                // removes it whole.
                strokes.add(current);
                // A new stroke ends the redo history.
                undone.clear();
                notifyStatus();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The curve uses the last point as control and ends at the midpoint of last
                    // and current. Last (10,10) and now (20,30) end it at (15,20), smoothing
                    // jittery samples.
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // Ends the stroke at the lift point, since the curves stop at midpoints.
                    current.path.lineTo(x, y);
                    current = null;
                }
                break;
            default:
                break;
        }
        // Stored for every action, so a down event sets the first control point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A layer of its own, so eraser strokes clear only the drawing, not the picture below.
        int save = canvas.saveLayer(null, null);
        drawStrokes(canvas);
        canvas.restoreToCount(save);
        if (showPaintWidthTips) {
            // The eraser's dot is grey because its strokes clear rather than paint.
            tipPaint.setColor(eraser ? Color.GRAY : drawColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, paintWidth / 2f, tipPaint);
        }
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    /**
     * The drawing at w x h (strokes scaled from the view size), or null when nothing is drawn.
     */
    public Bitmap getGraffitiBitmap(int w, int h) {
        // A zero view size would make the scale factors below divide by zero.
        if (strokes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // A new transparent bitmap, so eraser strokes here clear only earlier strokes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A 500x500 view exported at 1000x1000 scales both the paths and the stroke widths by 2.
        canvas.scale(w * 1f / getWidth(), h * 1f / getHeight());
        drawStrokes(canvas);
        return bitmap;
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int width, int color, boolean eraser) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            if (eraser) {
                // CLEAR wipes the pixels under the stroke whatever its colour; inside the layer
                // saved in onDraw, only the drawing is wiped.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }

    public interface GraffitiStatusListener {
        void onRedoEnabledChanged(boolean enabled);

        void onUndoEnabledChanged(boolean enabled);
    }
}
