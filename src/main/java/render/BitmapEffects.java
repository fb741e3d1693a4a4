/*
 * Pixel routines for the effects, each returning a new bitmap. They work in two ways: Canvas
 * drawing for blends, scaling and matrix transforms, or int ARGB arrays read by pixels and turned
 * back into a bitmap with createBitmap. glitch maps a kind name to a mix of small helpers:
 * shiftRows moves masked channels per row, warp samples each output pixel from a computed source
 * point, each maps every pixel, convolve applies a 3x3 kernel, average blends moved copies and
 * draw composites one bitmap over another. Randomness comes from noise, a hash of an integer, so
 * the same inputs repeat exactly. The array helpers index pixels as y·w + x and clamp coordinates
 * instead of wrapping.
 */
package render;

import effect.EffectLayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

/**
 * The CPU image routines behind the effect layers: the mix, colour matrices, the leak's screen
 * blend and one short routine per glitch kind. Each returns a new bitmap. The random-looking
 * routines use a fixed hash, so the same image always gives the same result.
 */
public abstract class BitmapEffects {
    /**
     * Channel masks for ARGB ints; ALL also covers alpha, so shifting with it moves whole pixels.
     */
    private static final int RED = 0xFF0000;
    private static final int GREEN = 0xFF00;
    private static final int BLUE = 0xFF;
    private static final int ALL = 0xFFFFFFFF;

    private interface Warp {
        /** The source point for the output pixel (x, y). */
        float[] from(int x, int y);
    }

    /**
     * Gives a pixel's new colour from its position and its current ARGB value.
     */
    private interface Px {
        int at(int x, int y, int color);
    }

    public static Bitmap apply(Bitmap src, EffectLayer layer) {
        return layer.apply(src);
    }

    /** src·(1−p) + fx·p: fx drawn over src at alpha p. */
    public static Bitmap mix(Bitmap src, Bitmap fx, float p) {
        // Uses the identity matrix and the default blend; at p = 0.25 the paint alpha is 64, about
        // a quarter fx over three quarters src.
        return draw(src, fx, new Matrix(), p, null);
    }

    public static Bitmap colorMatrix(Bitmap src, float[] matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // A 4x5 colour matrix: each output channel is a row of weights over R, G, B and A, plus an
        // offset in 0..255 units.
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** The leak image stretched over the photo with a SCREEN blend at alpha p. */
    public static Bitmap screen(Bitmap src, Bitmap leak, float p) {
        Matrix matrix = new Matrix();
        // The scale is set per axis, so the leak's aspect is not kept; a 200x100 leak on a
        // 1000x1000 photo scales by 5 and 10.
        matrix.setScale(src.getWidth() / (float) leak.getWidth(), src.getHeight() / (float) leak.getHeight());
        return draw(src, leak, matrix, p, PorterDuff.Mode.SCREEN);
    }

    /** The k-th channel named ("RGB", "GB", ...) moves k·p·W·0.05 px to the right. */
    public static Bitmap splitChannels(Bitmap src, String channels, float p) {
        Bitmap out = src;
        // Starts at k = 1, so the first named channel stays put. "RGB" at p = 1 on a 400 px wide
        // image leaves R, moves G 20 px and B 40 px.
        for (int k = 1; k < channels.length(); k++) {
            int dx = Math.round(k * p * src.getWidth() * 0.05f);
            char c = channels.charAt(k);
            // Any letter other than R or G is treated as blue.
            out = shiftRows(out, c == 'R' ? RED : c == 'G' ? GREEN : BLUE, y -> dx);
        }
        return out;
    }

    /** The routine of a glitch kind (a GlitchType name or a preset name) at progress p. */
    public static Bitmap glitch(Bitmap src, String kind, float p, float second) {
        int w = src.getWidth();
        int h = src.getHeight();
        float min = Math.min(w, h);
        // At least 1 px, so redBlue pulls red and blue apart even at p = 0.
        int shift = Math.max(1, Math.round(p * w * 0.02f));
        // Sideways offset for row y, with four sine periods over the height and an amplitude of 3%
        // of the width times p; w = 1000, p = 1 and y = h/16 give 30 px.
        IntUnaryOperator wave = y -> (int) (p * w * 0.03f * Math.sin(y * 8 * Math.PI / h));
        switch (kind) {
            case "GlitchCam":
                // Rows in groups of 8 share one noise value (y / 8), so the image tears in bands
                // moved by up to p·w/10 px.
                return redBlue(shiftRows(src, ALL, y -> noise(y / 8, p * w / 10)), shift);
            case "Emboss":
                // At p = 0 the kernel is the identity; larger p weighs the lower-right neighbours
                // against the upper-left ones.
                return convolve(src, new float[]{-2 * p, -p, 0, -p, 1 + p, p, 0, p, 2 * p});
            case "Pixel": {
                // Block side in pixels, at least 2. With w = 1000 and p = 0.5 it is 25, so the
                // image shrinks to 40 columns, then is scaled back without filtering to keep hard
                // block edges.
                int block = Math.max(2, (int) (p * w / 20));
                Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / block), Math.max(1, h / block), true);
                return Bitmap.createScaledBitmap(small, w, h, false);
            }
            case "Sketch":
            case "ColorSketch":
            case "SmoothToon":
                return mix(src, sketch(src, kind), p);
            case "Swirl": {
                // second sets the swirl radius as a fraction of the shorter side; pixels outside
                // that radius keep their place.
                float radius = second * min;
                return warp(src, (x, y) -> {
                    float dx = x - w / 2f, dy = y - h / 2f, r = (float) Math.hypot(dx, dy);
                    // The turn angle falls off with the square of the distance: 4πp at the centre,
                    // 0 at the radius.
                    double a = r < radius ? 4 * Math.PI * p * (1 - r / radius) * (1 - r / radius) : 0;
                    return new float[]{w / 2f + (float) (dx * Math.cos(a) - dy * Math.sin(a)),
                            h / 2f + (float) (dx * Math.sin(a) + dy * Math.cos(a))};
                });
            }
            case "ZoomBlur":
                // Seven copies scaled about the centre by 1 + 0.025·p·i, for i = 1..7.
                return average(src, 8, i -> around(src, 1 + p * 0.2f * i / 8, 0));
            case "MotionBlur":
                return average(src, 8, i -> {
                    Matrix matrix = new Matrix();
                    // Copy i is moved right by p·w·0.05·i/8, so the last copy moves 7/8 of 5% of
                    // the width at p = 1.
                    matrix.setTranslate(p * w * 0.05f * i / 8, 0);
                    return matrix;
                });
            case "BulgeDistortion":
                return warp(src, (x, y) -> {
                    float dx = x - w / 2f, dy = y - h / 2f, r = (float) Math.hypot(dx, dy);
                    // Inside the circle of half the shorter side, the source distance is
                    // r·(r/R)^p, which magnifies the middle. At p = 1, r = R/2 samples from R/4,
                    // and the circle's edge maps to itself, so there is no seam.
                    float f = r < min / 2 ? (float) Math.pow(r / (min / 2), p) : 1;
                    return new float[]{w / 2f + dx * f, h / 2f + dy * f};
                });
            case "Glitch L":
                return bands(src, p, w);
            case "Glitch II":
                // Blocks a quarter of the width split each band into columns; Glitch L's
                // full-width blocks move whole rows.
                return bands(src, p, Math.max(1, w / 4));
            case "Shake":
                return draw(src, redBlue(src, shift), around(src, 1 + 0.1f * p, 0), p, PorterDuff.Mode.SCREEN);
            case "Droste": {
                Bitmap out = src;
                // Four nested copies of the source, scaled by (1−p)^k about the centre and drawn
                // opaque over the last; p = 0.5 gives scales 0.5, 0.25, 0.125 and 0.0625.
                for (int k = 1; k < 5; k++) {
                    out = draw(out, src, around(src, (float) Math.pow(1 - p, k), 0), 1, null);
                }
                return out;
            }
            case "BadTV":
                // The row wave plus a small per-row jitter of up to 3·p px.
                Bitmap rolled = shiftRows(src, ALL, y -> wave.applyAsInt(y) + noise(y, p * 3));
                return grain(redBlue(rolled, shift), p * 30);
            case "Moire":
                Bitmap lines = each(src, (x, y, c) -> scale(c, 0.7f + 0.3f * (float) Math.sin((x + y) * 0.8)));
                return mix(src, lines, p);
            case "Frost": {
                float radius = 1 + p * min / 50;
                // Each pixel samples a neighbour up to radius px away on each axis, with the two
                // offsets hashed separately.
                return warp(src, (x, y) ->
                        new float[]{x + noise(x * 7919 + y, radius), y + noise(y * 7919 + x, radius)});
            }
            case "TV VHS":
                return mix(src, grain(redBlue(scanLines(src, 2, 0.3f), shift), 20), p);
            case "Negative":
                return mix(src, colorMatrix(src, new float[]{
                        -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}), p);
            case "Monitor":
                // RGB stripes, scan lines and a vignette
                return mix(src, each(src, (x, y, c) -> {
                    // dx and dy run from −0.5 to 0.5 around the centre, so the vignette factor is
                    // 1 in the middle and 1 − 1.5·0.5 = 0.25 in the corners; every third row is
                    // dimmed further to 0.6.
                    float dx = x / (float) w - 0.5f, dy = y / (float) h - 0.5f;
                    float f = (y % 3 == 0 ? 0.6f : 1f) * (1 - 1.5f * (dx * dx + dy * dy));
                    int keep = x % 3 == 0 ? RED : x % 3 == 1 ? GREEN : BLUE;
                    // Keeps the column's own channel at full value and halves the other two,
                    // giving the stripes.
                    return scale((c & (keep | 0xFF000000)) | (scale(c, 0.5f) & ~keep & 0xFFFFFF), f);
                }), p);
            case "WH": {
                // four copies in a 2x2 grid, each tinted
                Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] tints = {0xFFFF6060, 0xFF60FF60, 0xFF6080FF, 0xFFFFE060};
                for (int i = 0; i < 4; i++) {
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setColorFilter(new PorterDuffColorFilter(tints[i], PorterDuff.Mode.MULTIPLY));
                    // Cell i lies in column i % 2 and row i / 2, so i = 3 is the bottom-right
                    // quarter.
                    Rect cell = new Rect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2);
                    new Canvas(out).drawBitmap(src, null, cell, paint);
                }
                return mix(src, out, p);
            }
            case "Flash": {
                Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                // White at the centre fades to transparent at 70% of the longer side, then is
                // screened in at alpha p.
                paint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(w, h) * 0.7f, Color.WHITE,
                        Color.TRANSPARENT, Shader.TileMode.CLAMP));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                paint.setAlpha(Math.round(p * 255));
                new Canvas(out).drawRect(0, 0, w, h, paint);
                return out;
            }
            case "Dizzy":
                // The original plus two copies scaled by 1 + 0.1·i·p and turned 10·i·p degrees,
                // for i = 1 and 2.
                return average(src, 3, i -> around(src, 1 + 0.1f * i * p, 10 * i * p));
            case "Wave":
                return shiftRows(src, ALL, wave);
            case "G Wave":
                return shiftRows(src, GREEN, wave);
            case "Soul":
                // One copy enlarged by 1 + p about the centre, always at 40% alpha.
                return draw(src, src, around(src, 1 + p, 0), 0.4f, null);
            case "ScanLine":
                return scanLines(src, 3, 0.6f * p);
            case "Thorn":
                return shiftRows(src, ALL, y -> noise(y, p * w / 30));
            case "Wobble":
                // One wave serves both axes: the x offset comes from the row and the y offset from
                // the column.
                return warp(src, (x, y) -> new float[]{x + wave.applyAsInt(y), y + wave.applyAsInt(x)});
            default:
                // Unknown kinds give an unchanged copy.
                return src.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /** Grey pencil lines (Sketch), lines over the colours (ColorSketch) or flat toon colours. */
    private static Bitmap sketch(Bitmap src, String kind) {
        int w = src.getWidth();
        int h = src.getHeight();
        boolean toon = kind.equals("SmoothToon");
        float n = 1 / 9f;
        // For SmoothToon, a 3x3 box blur evens out the colours before edges are found.
        int[] a = pixels(toon ? convolve(src, new float[]{n, n, n, n, n, n, n, n, n}) : src);
        float[] luma = new float[a.length];
        for (int i = 0; i < a.length; i++) {
            // The weighted sum gives brightness in the range 0..1.
            luma[i] = (Color.red(a[i]) * 0.299f + Color.green(a[i]) * 0.587f + Color.blue(a[i]) * 0.114f) / 255f;
        }
        // Border pixels are skipped, so the outer ring keeps its source or blurred colour.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                // Sobel gradients in x and y over the 3x3 neighbourhood of luma values.
                float gx = luma[i - w + 1] + 2 * luma[i + 1] + luma[i + w + 1]
                        - luma[i - w - 1] - 2 * luma[i - 1] - luma[i + w - 1];
                float gy = luma[i + w - 1] + 2 * luma[i + w] + luma[i + w + 1]
                        - luma[i - w - 1] - 2 * luma[i - w] - luma[i - w + 1];
                float edge = (float) Math.hypot(gx, gy);
                // An edge of 0.5 or more gives black; an edge of 0.1 gives 255·0.8 = 204.
                int v = Math.round(255 * Math.max(0, 1 - edge * 2));
                if (kind.equals("Sketch")) {
                    a[i] = Color.rgb(v, v, v);
                } else if (kind.equals("ColorSketch")) {
                    a[i] = scale(a[i], v / 255f);
                } else {
                    // Strong edges become black outlines, and other pixels take posterized
                    // colours.
                    a[i] = edge > 0.2f ? Color.BLACK
                            : Color.rgb(level(Color.red(a[i])), level(Color.green(a[i])), level(Color.blue(a[i])));
                }
            }
        }
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int level(int v) {
        // Rounds a channel to one of ten levels: 100 becomes round(3.53) = 4, then 4·255/9 = 113.
        return Math.round(v * 9 / 255f) * 255 / 9;
    }

    /** Random rows (or blocks blockWidth wide) moved sideways, red and blue swapped inside them. */
    private static Bitmap bands(Bitmap src, float p, int blockWidth) {
        int w = src.getWidth();
        int[] a = pixels(src);
        int[] o = a.clone();
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < w; x++) {
                // The band id comes from the 6-row stripe and the column block, so each block of a
                // stripe is moved or left as one.
                int band = y / 6 * 7 + x / blockWidth;
                // noise(band, 1) is −1, 0 or 1; only bands that hash to 1 change, and the rest
                // keep the values cloned into o.
                if (noise(band, 1) > 0) {
                    int c = a[y * w + clamp(x - noise(band + 1, p * w / 5), w)];
                    // Swaps the red and blue bytes, keeping alpha and green.
                    o[y * w + x] = (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16);
                }
            }
        }
        return Bitmap.createBitmap(o, w, src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Red moved d px left and blue d px right. */
    private static Bitmap redBlue(Bitmap src, int d) {
        return shiftRows(shiftRows(src, RED, y -> -d), BLUE, y -> d);
    }

    /** The channels in mask of row y moved dx(y) px to the right. */
    private static Bitmap shiftRows(Bitmap src, int mask, IntUnaryOperator dx) {
        int w = src.getWidth();
        int[] a = pixels(src);
        int[] o = new int[a.length];
        for (int y = 0; y < src.getHeight(); y++) {
            int d = dx.applyAsInt(y);
            for (int x = 0; x < w; x++) {
                // Reading x − d means a positive d moves content right. Clamping repeats the edge
                // pixel instead of wrapping, and channels outside mask come from the pixel in
                // place.
                o[y * w + x] = (a[y * w + clamp(x - d, w)] & mask) | (a[y * w + x] & ~mask);
            }
        }
        return Bitmap.createBitmap(o, w, src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Each pixel taken from the nearest source point the warp names, clamped to the image. */
    private static Bitmap warp(Bitmap src, Warp warp) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] a = pixels(src);
        int[] o = new int[a.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] s = warp.from(x, y);
                // Nearest-neighbour sampling: the source coordinates are rounded, then clamped
                // into the image.
                o[y * w + x] = a[clamp(Math.round(s[1]), h) * w + clamp(Math.round(s[0]), w)];
            }
        }
        return Bitmap.createBitmap(o, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap each(Bitmap src, Px px) {
        int w = src.getWidth();
        int[] a = pixels(src);
        for (int i = 0; i < a.length; i++) {
            // i % w and i / w recover x and y from the row-major index.
            a[i] = px.at(i % w, i / w, a[i]);
        }
        return Bitmap.createBitmap(a, w, src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** A 3x3 kernel over each channel, edges clamped. */
    private static Bitmap convolve(Bitmap src, float[] kernel) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Neighbours come from this separate array, so already-convolved pixels never feed into
        // later ones.
        int[] a = pixels(src);
        return each(src, (x, y, c) -> {
            float r = 0, g = 0, b = 0;
            for (int k = 0; k < 9; k++) {
                // k / 3 − 1 and k % 3 − 1 give row and column offsets from −1 to 1, running from
                // top-left at k = 0 to bottom-right at k = 8.
                int n = a[clamp(y + k / 3 - 1, h) * w + clamp(x + k % 3 - 1, w)];
                r += kernel[k] * Color.red(n);
                g += kernel[k] * Color.green(n);
                b += kernel[k] * Color.blue(n);
            }
            // Alpha comes from the pixel, and each channel is clamped to 0..255.
            return Color.argb(Color.alpha(c), clamp(Math.round(r), 256), clamp(Math.round(g), 256),
                    clamp(Math.round(b), 256));
        });
    }

    private static Bitmap scanLines(Bitmap src, int every, float dark) {
        return each(src, (x, y, c) -> y % every == 0 ? scale(c, 1 - dark) : c);
    }

    private static Bitmap grain(Bitmap src, float amount) {
        return each(src, (x, y, c) -> {
            // The same offset, up to ±amount, goes to all three channels, so grain brightens or
            // darkens without a tint.
            int n = noise(x * 7919 + y * 104729, amount);
            return Color.argb(Color.alpha(c), clamp(Color.red(c) + n, 256), clamp(Color.green(c) + n, 256),
                    clamp(Color.blue(c) + n, 256));
        });
    }

    /** The mean of src and n−1 copies of it moved by step(1..n−1). */
    private static Bitmap average(Bitmap src, int n, IntFunction<Matrix> step) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 1; i < n; i++) {
            // Alpha 255/(i+1) keeps a running mean: the second layer gets half, the third about a
            // third, so all n images end with nearly equal weight.
            paint.setAlpha(255 / (i + 1));
            canvas.drawBitmap(src, step.apply(i), paint);
        }
        return out;
    }

    /** layer drawn over a copy of base through the matrix, at the alpha and blend mode. */
    private static Bitmap draw(Bitmap base, Bitmap layer, Matrix matrix, float alpha, PorterDuff.Mode mode) {
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(alpha * 255));
        if (mode != null) {
            paint.setXfermode(new PorterDuffXfermode(mode));
        }
        // With mode null the layer is drawn source-over at the paint's alpha.
        new Canvas(out).drawBitmap(layer, matrix, paint);
        return out;
    }

    /** Scale and turn about the bitmap's centre. */
    private static Matrix around(Bitmap b, float scale, float degrees) {
        Matrix matrix = new Matrix();
        // Scales about the centre first, then rotates about the same centre.
        matrix.setScale(scale, scale, b.getWidth() / 2f, b.getHeight() / 2f);
        matrix.postRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        return matrix;
    }

    private static int[] pixels(Bitmap b) {
        int[] a = new int[b.getWidth() * b.getHeight()];
        b.getPixels(a, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a;
    }

    private static int scale(int c, float f) {
        return Color.argb(Color.alpha(c), clamp(Math.round(Color.red(c) * f), 256),
                clamp(Math.round(Color.green(c) * f), 256), clamp(Math.round(Color.blue(c) * f), 256));
    }

    private static int clamp(int v, int size) {
        // Clamps into 0..size−1, for pixel indexes and, with size 256, for channel values.
        return Math.max(0, Math.min(size - 1, v));
    }

    /** A fixed pseudo-random whole number in −amp..amp for i. */
    private static int noise(int i, float amp) {
        // Mixes the bits by multiplying and xor-shifting; the multiplications wrap on overflow, as
        // Java int arithmetic does.
        int hash = i * 0x9E3779B1;
        hash ^= hash >>> 16;
        hash *= 0x85EBCA6B;
        hash ^= hash >>> 13;
        // The low 16 bits map to −1..1, then scale by amp; amp 10 gives a whole number from −10 to
        // 10.
        return Math.round(((hash & 0xFFFF) / 65535f * 2 - 1) * amp);
    }
}
