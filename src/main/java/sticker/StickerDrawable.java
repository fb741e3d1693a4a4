package sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A sticker's image and its transform; the matrix maps the bitmap into the sticker layer's view
 * coordinates.
 */
public class StickerDrawable {
    private final Bitmap bitmap;
    /**
     * The transform is final and changed in place: callers edit the matrix from getMatrix.
     */
    private final Transform transform = new Transform();

    public StickerDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Transform getTransform() {
        return transform;
    }

    public static class Transform {
        /**
         * The matrix starts as the identity, which draws the bitmap at its own size at the layer's
         * top left.
         */
        private final Matrix matrix = new Matrix();

        public Matrix getMatrix() {
            return matrix;
        }
    }
}
