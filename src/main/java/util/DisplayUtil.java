package util;

import android.content.Context;

/**
 * Converts between dp and pixels and reads the screen size.
 */
public class DisplayUtil {

    /** Converts a dp value to pixels, rounded to the nearest whole pixel. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds halves up for positive values: 10dp at density 2.625
        // is 26.25, giving 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Converts a pixel value to dp, rounded to the nearest whole dp. */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
