package crop;

import android.graphics.PointF;

/**
 * Where one piece of a freestyle layout lies: its centre as fractions of the view size, its size
 * as a fraction of the view (the piece is fitted inside it) and its turn in radians.
 */
public class FreestyleItem {

    private final PointF position;
    private final float scale;
    private final float angle;

    public FreestyleItem(PointF position, float scale, float angle) {
        // The point is kept as passed, so a later change to it moves the piece.
        this.position = position;
        this.scale = scale;
        this.angle = angle;
    }

    public PointF getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }
}
