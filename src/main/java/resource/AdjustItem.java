/*
 * Applies one colour correction to a bitmap at a strength v, with a 4x5 colour matrix for
 * brightness, contrast, saturation, exposure and white balance, and a per-pixel pass for
 * highlight, shadow and sharpen. createLayer fixes the value, and its layer runs adjust on each
 * bitmap it gets.
 */
package resource;

import effect.EffectLayer;

import render.BitmapEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * One adjust tool: a kind of colour correction at a value from -1 to 1, 0 leaving the image as it
 * is.
 */
public class AdjustItem extends EffectRes {
    public enum AdjustType {
        BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, WHITE_BALANCE, HIGHLIGHT, SHADOW, SHARPEN
    }

    private String iconPath;
    private String selectedIconPath;
    private AdjustType adjustType;
    private float value;

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    public void setAdjustType(AdjustType adjustType) {
        this.adjustType = adjustType;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** The correction at the current value. */
    @Override
    public EffectLayer createLayer(Context context) {
        // The value is copied here, so a later setValue leaves layers already made unchanged.
        float v = value;
        return new EffectLayer() {
            @Override
            public Bitmap apply(Bitmap src) {
                return adjust(src, v);
            }
        };
    }

    private Bitmap adjust(Bitmap src, float v) {
        float offset = 0;
        float r = 1;
        float g = 1;
        float b = 1;
        switch (adjustType) {
            case BRIGHTNESS:
                // Adds the same offset to red, green and blue: v = 0.5 adds 50, v = -1 subtracts
                // 100.
                offset = 100 * v;
                break;
            case CONTRAST:
                // Scales about mid grey: with v = 0.5 a channel of 128 stays 128*1.5 - 64 = 128,
                // while 200 becomes 236.
                r = g = b = 1 + v;
                offset = -128 * v;
                break;
            case SATURATION:
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 1 + v: v = -1 gives grey, v = 0 leaves the colours as they are.
                matrix.setSaturation(1 + v);
                return BitmapEffects.colorMatrix(src, matrix.getArray());
            case EXPOSURE:
                // Each unit of v is one stop: v = 1 doubles the channels, v = -1 halves them.
                r = g = b = (float) Math.pow(2, v);
                break;
            case WHITE_BALANCE:
                // Warms for v > 0 and cools for v < 0, by at most 20 percent on red and blue.
                r = 1 + 0.2f * v;
                b = 1 - 0.2f * v;
                break;
            default:
                return eachPixel(src, v);
        }
        // Each colour row scales its own channel and adds the offset; alpha passes through
        // unchanged.
        return BitmapEffects.colorMatrix(src, new float[]{
                r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    /**
     * Highlight and shadow scale the light or dark tones (weighted by a smoothstep of the luma
     * from the middle grey); sharpen adds v times the difference from the 3x3 mean.
     */
    private Bitmap eachPixel(Bitmap src, float v) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int i = 0; i < in.length; i++) {
            int c = in[i];
            float luma = (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f) / 255f;
            // For highlight, luma 0.75 gives t = 0.5, smoothstep 0.5, and with v = 0.4 a factor of
            // 1.2; shadow mirrors this below mid luma.
            float t = Math.max(0, Math.min(1, adjustType == AdjustType.HIGHLIGHT ? 2 * luma - 1 : 1 - 2 * luma));
            float factor = 1 + v * t * t * (3 - 2 * t);
            out[i] = c & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float channel = c >> shift & 0xFF;
                if (adjustType == AdjustType.SHARPEN) {
                    float sum = 0;
                    for (int k = 0; k < 9; k++) {
                        // Neighbours past the border clamp to the edge pixel, and the mean is read
                        // from the unmodified input.
                        int x = Math.max(0, Math.min(w - 1, i % w + k % 3 - 1));
                        int y = Math.max(0, Math.min(h - 1, i / w + k / 3 - 1));
                        sum += in[y * w + x] >> shift & 0xFF;
                    }
                    channel += v * (channel - sum / 9);
                } else {
                    channel *= factor;
                }
                out[i] |= Math.max(0, Math.min(255, Math.round(channel))) << shift;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
