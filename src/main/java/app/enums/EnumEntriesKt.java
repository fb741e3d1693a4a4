/*
 * Wraps an enum constant array as an EnumEntries list that holds that same array.
 */
package app.enums;

import a2.j_2;

public abstract class EnumEntriesKt {
    public static final EnumEntries enumEntries(Enum[] entries) {
        j_2.e(entries, "entries");
        return new EnumEntriesList(entries);
    }
}
