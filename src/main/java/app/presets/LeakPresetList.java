/*
 * Keeps a static list of leak presets that is filled lazily. The list holds one blank entry
 * followed by 25 entries whose icon and image paths point into numbered asset folders.
 */
package app.presets;

import resource.LeakRes;

import java.util.ArrayList;
import java.util.List;

public abstract class LeakPresetList {
    /**
     * Starts empty rather than null, so getItems before loadItems returns an empty list.
     */
    private static List items = new ArrayList();

    public static List getItems() {
        return items;
    }

    public static void loadItems() {
        // Fills the list only when it is null or empty, so repeated calls keep the existing list.
        if (items == null || items.size() <= 0) {
            items = new ArrayList();
            // Index 0 is a plain LeakRes with no paths, so folder i ends up at index i; for
            // example, folder 25 sits at index 25 of 26.
            items.add(new LeakRes());
            for (int i = 1; i <= 25; i++) {
                LeakRes leakRes = new LeakRes();
                leakRes.setIconPath("file:///android_asset/leak/" + i + "/icon.png");
                leakRes.setImagePath("file:///android_asset/leak/" + i + "/res.png");
                leakRes.setName("L-" + i);
                leakRes.setProgress(1.0f);
                items.add(leakRes);
            }
        }
    }
}
