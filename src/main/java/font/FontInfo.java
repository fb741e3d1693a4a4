package font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * One font of the text editor's list.
 */
public class FontInfo {
    private final String name;
    private final Typeface typeface;

    public FontInfo(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** The platform's faces are free to everyone. */
    public boolean isLocked(Context context) {
        // Always false; the context is not read.
        return false;
    }
}
