package geometry;

/** Quarter turns clockwise, in order. */
public enum Orientation {
    /**
     * Each ordinal times 90 is the angle RotatableLayer turns by, so keep this order.
     */
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
