/*
 * Draws a single bitmap through one Matrix that is rebuilt from the view size on each draw, and
 * reports where that bitmap lands. The placement in place() is shared by onDraw and ImageLocation,
 * so the reported corners match what is drawn at the current size.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one bitmap placed by its scale mode.
 */
public class PAImageView extends View {

    /** How the bitmap is placed in the view. */
    public static class ScaleType {
        public enum ScaleMode {
            /** Centred and shrunk, never enlarged, until the whole bitmap fits. */
            CENTER_INSIDE
        }
    }

    /**
     * Filtering smooths the bitmap when it is scaled down.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private ScaleType.ScaleMode scaleMode = ScaleType.ScaleMode.CENTER_INSIDE;
    /**
     * One inner object per view; its values are computed on each call and not stored.
     */
    private final ImageLocation imageLocation = new ImageLocation();

    public PAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setScaleType(ScaleType.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    private void place() {
        // CENTER_INSIDE, the only mode
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    /** Where the bitmap is shown now, in view coordinates; the object stays current. */
    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public class ImageLocation {
        public float[] getTopLeft() {
            return map(0, 0);
        }

        public float[] getBottomRight() {
            // Needs a bitmap to be set; the bottom-right corner is the bitmap size mapped through
            // the matrix.
            return map(bitmap.getWidth(), bitmap.getHeight());
        }

        public float getDisplayWidth() {
            return getBottomRight()[0] - getTopLeft()[0];
        }

        /**
         * place() runs first so the matrix matches the current view size, even before the first
         * draw.
         */
        private float[] map(float x, float y) {
            float[] point = {x, y};
            place();
            matrix.mapPoints(point);
            return point;
        }
    }
}
