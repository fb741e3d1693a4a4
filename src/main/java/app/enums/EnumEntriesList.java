/*
 * Presents a stored array of enum constants as a list. Membership and index lookups do not scan
 * the array: they go to the position given by a constant's ordinal and compare what is found there
 * with the constant by identity.
 */
package app.enums;

import O1.b_2;
import O1.f_2;

import a2.j_2;

import java.io.Serializable;

final class EnumEntriesList extends b_2 implements EnumEntries, Serializable {
    /**
     * Stored as passed, not copied, so later writes to the array show through this list.
     */
    private final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        j_2.e(entries, "entries");
        this.entries = entries;
    }

    // Number of entries in the list.
    @Override
    public int b() {
        return this.entries.length;
    }

    public boolean containsEntry(Enum element) {
        j_2.e(element, "element");
        // The check is an identity comparison, so a different constant at that position makes the
        // result false.
        return ((Enum) f_2.q(this.entries, element.ordinal())) == element;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-enum objects, null included, are never members.
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsEntry((Enum) obj);
    }

    @Override
    public Enum get(int index) {
        b_2.d.b(index, this.entries.length);
        return this.entries[index];
    }

    public int indexOfEntry(Enum element) {
        j_2.e(element, "element");
        int ordinal = element.ordinal();
        // For example, a constant with ordinal 2 found at position 2 returns 2; anything else
        // returns -1.
        if (((Enum) f_2.q(this.entries, ordinal)) == element) {
            return ordinal;
        }
        return -1;
    }

    // Entries are unique, so the last index equals the first one.
    public int lastIndexOfEntry(Enum element) {
        j_2.e(element, "element");
        return indexOf(element);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfEntry((Enum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return lastIndexOfEntry((Enum) obj);
    }
}
