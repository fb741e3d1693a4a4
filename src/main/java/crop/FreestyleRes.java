package crop;

import java.util.List;

/**
 * A freestyle layout: one item for each piece, in the order of the pieces.
 */
public class FreestyleRes {

    /**
     * Holds FreestyleItem objects, as MediaLoader fills it. The raw type leaves that unchecked.
     */
    private final List items;

    public FreestyleRes(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
