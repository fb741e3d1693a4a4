package bitmaputil;

/** Box blur of ARGB pixels. */
public class FastBlur {
    /**
     * Blurs each row of in (w x h) over 2r+1 pixels and writes it as a column of out (h x w), so a
     * second call with out, in, h, w blurs the other axis and turns the image back.
     */
    public static void blur(int[] in, int[] out, int w, int h, int r) {
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) {
                // The window starts centred on x = 0. Indexes past either end are clamped, so edge
                // pixels repeat.
                add(sum, in[y * w + Math.max(0, Math.min(w - 1, i))], 1);
            }
            for (int x = 0; x < w; x++) {
                // Each channel is a truncated mean of 0..255 values, so the shifts never overlap.
                // With r = 1, n = 3, and channel sums of 255 + 255 + 0 give 170.
                out[x * h + y] = sum[0] / n << 24 | sum[1] / n << 16 | sum[2] / n << 8 | sum[3] / n;
                // Slides the window one pixel: the pixel at x+r+1 enters and the one at x-r
                // leaves, both clamped to the row.
                add(sum, in[y * w + Math.min(w - 1, x + r + 1)], 1);
                add(sum, in[y * w + Math.max(0, x - r)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int k = 0; k < 4; k++) {
            sum[k] += sign * (color >>> (24 - 8 * k) & 0xFF);
        }
    }
}
