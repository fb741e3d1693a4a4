package frame;

import resource.FrameRes;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame layer: the chosen frame image stretched over the picture, at the frame's opacity.
 */
public class FrameView extends View {
    private FrameRes frameRes;
    private Bitmap frameBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FrameView(Context context) {
        super(context);
    }

    /** Shows the frame; null removes it. */
    public void setFrameRes(FrameRes res) {
        // Compares references: the same FrameRes object is not reloaded, it is only redrawn.
        if (res != frameRes) {
            frameRes = res;
            frameBitmap = res == null ? null : BitmapLoader.loadBitmap(getContext(), res.getPath());
        }
        invalidate();
    }

    /** Hides the frame while a finger is down (to compare), and shows it again on release. */
    public void handleTouch(MotionEvent event) {
        // The masked action is used, so second-finger events never match these cases.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // INVISIBLE keeps the view's place in the layout.
            setVisibility(INVISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setVisibility(VISIBLE);
        }
    }

    /** The frame drawn at w x h, or null when there is no frame. */
    public Bitmap getFrameBitmap(int w, int h) {
        // frameBitmap is set only when frameRes is not null, so drawFrame can read frameRes.
        if (frameBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(bitmap), w, h);
        return bitmap;
    }

    private void drawFrame(Canvas canvas, int w, int h) {
        // Percent to alpha with integer maths: 50 gives 50·255/100 = 127.
        paint.setAlpha(frameRes.getProgress() * 255 / 100);
        // A null source rect means the whole frame is stretched to w x h, and its aspect is not
        // kept.
        canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, w, h), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameBitmap != null) {
            drawFrame(canvas, getWidth(), getHeight());
        }
    }
}
