package util;

/**
 * Angles and midpoints of points given as {x, y} arrays.
 */
public class GeometryUtils {

    /**
     * Signed angle in degrees from the ray pivot->a to the ray pivot->b; positive is clockwise on
     * screen (y grows downwards), the result lies between -360 and 360.
     */
    public static float angleBetween(float[] a, float[] b, float[] pivot) {
        double angleA = Math.atan2(a[1] - pivot[1], a[0] - pivot[0]);
        double angleB = Math.atan2(b[1] - pivot[1], b[0] - pivot[0]);
        // Not wrapped: a at 170 degrees and b at -170 gives -340, not the short turn of 20.
        return (float) Math.toDegrees(angleB - angleA);
    }

    /** The point halfway between a and b. */
    public static float[] midpoint(float[] a, float[] b) {
        return new float[] {(a[0] + b[0]) / 2f, (a[1] + b[1]) / 2f};
    }
}
