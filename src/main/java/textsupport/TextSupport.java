package textsupport;

import android.content.Context;

import font.FontManager;

/**
 * Gets text editing ready before a screen offers it.
 */
public class TextSupport {

    /** Loads the fonts now, so the font list opens at once. */
    public static void init(Context context) {
        // The application context, so whatever FontManager keeps holds no activity.
        FontManager.getFonts(context.getApplicationContext());
    }
}
