package data;

import resource.EffectRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A named run of items shown together in a panel (filter, glitch, background or sticker group),
 * with its index among the groups of its list.
 */
public class GlitchGroup<T extends EffectRes> {
    private final ArrayList<T> items = new ArrayList<>();
    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Makes room for the number of items the group will hold. */
    public void setItemCount(int count) {
        // Reserves room only; the item count is unchanged.
        items.ensureCapacity(count);
    }

    /** Adds the item and makes this group its group. */
    public void addItem(T item) {
        items.add(item);
        // An item added to two groups keeps the last one as its group.
        item.setGroup(this);
    }

    public List<T> getItems() {
        return items;
    }

    /** Null when the group is empty. */
    public T getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public T getLastItem() {
        // Null when the group is empty.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
