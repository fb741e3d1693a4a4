package resource;

import effect.EffectLayer;

import render.BitmapEffects;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A colour filter: a 4x5 ColorMatrix mixed with the image at an intensity of 0..100. A null matrix
 * is the "none" filter.
 */
public class FilterRes extends EffectRes {
    /**
     * These are 20 floats in ColorMatrix order. The array passed in is stored, not copied, so
     * changing it changes the filter.
     */
    private final float[] matrix;
    private int intensity = 100;

    public FilterRes(String name, float[] matrix) {
        setName(name);
        this.matrix = matrix;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public EffectLayer createLayer(Context context) {
        if (matrix == null) {
            return super.createLayer(context);
        }
        EffectLayer layer = new EffectLayer() {
            @Override
            public Bitmap apply(Bitmap src) {
                // The original and the filtered image are mixed by the layer's strength.
                return BitmapEffects.mix(src, BitmapEffects.colorMatrix(src, matrix), strength);
            }
        };
        // 0..100 becomes 0..1, so 50 gives 0.5; the intensity is read now, and later changes need
        // a new layer.
        layer.setIntensity(intensity / 100f);
        return layer;
    }
}
