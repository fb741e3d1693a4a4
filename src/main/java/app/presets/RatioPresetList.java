/*
 * Builds twelve ratio items, each with a name, a width-to-height ratio, and a box size that
 * DisplayUtil.dp2px converts from dp values for the given context. The constructor builds the
 * list, and calling initItems again replaces it.
 */
package app.presets;

import resource.RatioItem;

import util.DisplayUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RatioPresetList {
    private List items;

    public RatioPresetList(Context context) {
        this.items = null;
        initItems(context);
    }

    /**
     * The stored width and height are whatever DisplayUtil.dp2px returns for the dp values, so
     * they depend on the context passed in.
     */
    private RatioItem createItem(Context context, String name, float ratio, int widthDp, int heightDp) {
        RatioItem ratioItem = new RatioItem();
        ratioItem.setName(name);
        ratioItem.setRatio(ratio);
        ratioItem.setWidth(DisplayUtil.dp2px(context, widthDp));
        ratioItem.setHeight(DisplayUtil.dp2px(context, heightDp));
        return ratioItem;
    }

    public List getItems() {
        return this.items;
    }

    /**
     * Assigns a new list, so a reference obtained earlier from getItems keeps the old items.
     */
    public void initItems(Context context) {
        this.items = new ArrayList();
        // The values -1 and 0 are the only non-positive ratios, on the first two items. Every
        // other ratio is width divided by height; for example, 3:4 gives 0.75 and 16:9 gives
        // 1.7777778.
        this.items.add(createItem(context, "Original", -1.0f, 49, 48));
        this.items.add(createItem(context, "Free", 0.0f, 49, 48));
        // 0.618 is the rounded reciprocal of the golden ratio, so this box is taller than it is
        // wide, at 34 by 48 dp.
        this.items.add(createItem(context, "Gold", 0.618f, 34, 48));
        this.items.add(createItem(context, "1:1", 1.0f, 48, 48));
        this.items.add(createItem(context, "3:4", 0.75f, 38, 48));
        this.items.add(createItem(context, "4:3", 1.3333334f, 48, 42));
        this.items.add(createItem(context, "9:16", 0.5625f, 29, 48));
        this.items.add(createItem(context, "16:9", 1.7777778f, 48, 28));
        this.items.add(createItem(context, "4:5", 0.8f, 42, 48));
        this.items.add(createItem(context, "5:4", 1.25f, 48, 42));
        this.items.add(createItem(context, "2:3", 0.6666667f, 30, 48));
        this.items.add(createItem(context, "3:2", 1.5f, 48, 30));
    }
}
