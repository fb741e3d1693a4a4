/*
 * Exposes one shared static list that starts empty and is never filled here.
 */
package app.presets;

import java.util.ArrayList;
import java.util.List;

public abstract class PresetRegistry {
    private static List items = new ArrayList();

    public static List getItems() {
        return items;
    }
}
