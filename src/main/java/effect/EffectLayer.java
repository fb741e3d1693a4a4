package effect;

import android.graphics.Bitmap;

/**
 * One image effect, computed on the CPU. This base layer is the identity: it returns an unchanged
 * copy.
 */
public class EffectLayer {
    /** The intensity the effect is applied at, 0..1. */
    protected float strength = 1f;

    /**
     * Stored as given; there is no clamp to 0..1 here.
     */
    public void setIntensity(float intensity) {
        strength = intensity;
    }

    /** Returns a new bitmap with the effect applied; the source is left as it is. */
    public Bitmap apply(Bitmap src) {
        // A mutable ARGB_8888 copy, so later steps can draw into it.
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
