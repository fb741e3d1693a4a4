/*
 * Builds the layer for a light leak: the leak image is loaded when the layer is made, and the
 * layer screen-blends it over each bitmap it is given.
 */
package resource;

import effect.EffectLayer;

import render.BitmapEffects;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A light leak: its image is screen-blended over the photo at the progress (0..1). An item without
 * an image is the "none" leak.
 */
public class LeakRes extends EffectRes {
    private String iconPath;
    private String imagePath;
    private float progress;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public EffectLayer createLayer(Context context) {
        // Without an image the base identity layer is used.
        if (imagePath == null) {
            return super.createLayer(context);
        }
        // Loaded once here, not on every apply.
        Bitmap leak = BitmapLoader.loadBitmap(context, imagePath);
        EffectLayer layer = new EffectLayer() {
            @Override
            public Bitmap apply(Bitmap src) {
                return BitmapEffects.screen(src, leak, strength);
            }
        };
        // Progress is copied at creation, so a later setProgress needs a new layer.
        layer.setIntensity(progress);
        return layer;
    }
}
