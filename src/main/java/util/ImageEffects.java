package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Quarter-turn rotations of a photo.
 */
public class ImageEffects {

    /** A copy of the bitmap turned 90 degrees counter-clockwise. */
    public static Bitmap rotateLeft(Bitmap src) {
        return rotate(src, -90f);
    }

    /** A copy of the bitmap turned 90 degrees clockwise. */
    public static Bitmap rotateRight(Bitmap src) {
        return rotate(src, 90f);
    }

    private static Bitmap rotate(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the turned pixels; width and height swap, so 200x100 becomes
        // 100x200. src is not recycled.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
