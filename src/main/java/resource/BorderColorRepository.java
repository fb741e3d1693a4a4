/*
 * Builds the border colour list in a fixed order: transparent, white, then each palette colour
 * except white, so white appears once.
 */
package resource;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import app.presets.ColorPalette;

/**
 * Border colours: "none" (transparent) first, then white, then the palette.
 */
public class BorderColorRepository {
    private final List<BorderColorItem> items = new ArrayList<>();

    public void load() {
        // Clearing first keeps repeated load calls from duplicating entries.
        items.clear();
        items.add(new BorderColorItem(Color.TRANSPARENT));
        items.add(new BorderColorItem(Color.WHITE));
        for (int i = 0; i < ColorPalette.colorCount; i++) {
            if (ColorPalette.getColor(i) != Color.WHITE) {
                items.add(new BorderColorItem(ColorPalette.getColor(i)));
            }
        }
    }

    /**
     * The live list is returned, so a later load changes what callers hold.
     */
    public List<BorderColorItem> getItems() {
        return items;
    }
}
