/*
 * Groups items under an id, a display name and an event name, keeping them in insertion order in a
 * list that getItems hands out directly.
 */
package melrivan;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered items plus the group's list index. The index is only stored and is never checked against the
 * list size.
 */
public class MagicCategory {
    private final int id;
    private final String name;
    private final String eventName;
    private final List<MagicItem> items = new ArrayList<>();
    private int index;


    public MagicCategory(int id, String name, String eventName) {
        this.id = id;
        this.name = name;
        this.eventName = eventName;
    }

    /**
     * Duplicates are kept, and the item's own category is not set here.
     */
    public void addItem(MagicItem item) {
        items.add(item);
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * An empty category gives null here and from getLastItem, while getItem throws for any index
     * outside 0 to size minus 1.
     */
    public MagicItem getFirstItem() {
        if (!items.isEmpty()) {
            return items.get(0);
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public MagicItem getLastItem() {
        if (!items.isEmpty()) {
            return items.get(items.size() - 1);
        }
        return null;
    }

    public MagicItem getItem(int index) {
        return items.get(index);
    }


    /**
     * Returns the first item with the type; indexOfType scans in the same order, so both agree on
     * which duplicate wins, or give null and -1 when none match.
     */
    public MagicItem findItemByType(int type) {
        if(items.isEmpty()){
            return null;
        }
        for(MagicItem item : items){
            if(item.getType() == type){
                return item;
            }
        }
        return null;
    }

    public int indexOfType(int type) {
        for (int i = 0; i < getSize(); i++) {
            if (items.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    public List<MagicItem> getItems() {
        return items;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return items.size();
    }


}
