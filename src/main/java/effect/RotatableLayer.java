/*
 * Returns a new bitmap rotated by a whole number of quarter turns, then mirrored on the chosen
 * axes; the orientation and flips stay set until setRotation is called again.
 */
package effect;

import geometry.Orientation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** A layer that turns the image by its orientation, then mirrors it as asked. */
public class RotatableLayer extends EffectLayer {
    private Orientation orientation = Orientation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public void setRotation(Orientation orientation, boolean flipHorizontal, boolean flipVertical) {
        this.orientation = orientation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Matrix matrix = new Matrix();
        // The angle is the enum position times 90: ROTATION_180 has ordinal 2, giving 180 degrees,
        // so reordering the enum changes the angles.
        matrix.postRotate(orientation.ordinal() * 90);
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
