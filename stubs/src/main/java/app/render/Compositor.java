package app.render;

import gl.EffectRenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Stand-in for the GPU compositor of the render thread: drawFrame runs the renderer on the CPU and
 * readInto copies the frame into a bitmap. No GL surface, so nothing is read back upside down.
 */
class Compositor {
    private final Rect frameRect;
    private EffectRenderer renderer;
    private Bitmap frame;

    Compositor(int width, int height) {
        frameRect = new Rect(0, 0, width, height);
    }

    void setRenderer(EffectRenderer renderer) {
        this.renderer = renderer;
    }

    void drawFrame() {
        frame = renderer.render().getBitmap();
    }

    /** Replaces the target's pixels with the frame. */
    void readInto(Bitmap target) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(target).drawBitmap(frame, null, frameRect, paint);
    }

    void release() {
        frame = null;
    }
}
