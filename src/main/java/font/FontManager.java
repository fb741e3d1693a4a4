/*
 * Builds the FontInfo list for a fixed set of platform font family names on the first call and
 * returns that same cached list afterwards. The method is synchronized, so concurrent first calls
 * build the list once.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of the text editor: the platform's font families, loaded once.
 */
public class FontManager {
    private static final String[] FAMILIES = {
            "sans-serif", "sans-serif-light", "sans-serif-medium", "sans-serif-condensed",
            "sans-serif-smallcaps", "serif", "monospace", "serif-monospace", "casual", "cursive"
    };
    private static List<FontInfo> fonts;

    public static synchronized List<FontInfo> getFonts(Context context) {
        if (fonts == null) {
            fonts = new ArrayList<>();
            for (String family : FAMILIES) {
                fonts.add(new FontInfo(family, Typeface.create(family, Typeface.NORMAL)));
            }
        }
        return fonts;
    }
}
