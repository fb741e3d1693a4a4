/*
 * Builds sixteen ratio items. Each is labelled either by a drawable icon with a null name, or by a
 * text name with -1 as the icon id. Sizes go through DisplayUtil.dpToPx for the given context. The
 * constructor builds the list, and each initItems call replaces it with a new one.
 */
package app.presets;

import resources.RatioItem;

import utils.DisplayUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R$drawable;

public class SocialRatioPresetList {
    private List items;

    public SocialRatioPresetList(Context context) {
        this.items = null;
        initItems(context);
    }

    /**
     * An icon id of -1 marks a text-only item. Callers pass a null name whenever they pass a real
     * drawable id, so exactly one of the two is set.
     */
    private RatioItem createItem(Context context, int iconResId, String name, float ratio, int widthDp, int heightDp) {
        RatioItem ratioItem = new RatioItem();
        ratioItem.setIconResId(iconResId);
        ratioItem.setRatio(ratio);
        ratioItem.setName(name);
        ratioItem.setWidth(DisplayUtil.dpToPx(context, widthDp));
        ratioItem.setHeight(DisplayUtil.dpToPx(context, heightDp));
        return ratioItem;
    }

    public List getItems() {
        return this.items;
    }

    public void initItems(Context context) {
        this.items = new ArrayList();
        // The ratio -1 appears only on this first item; every other ratio is positive.
        this.items.add(createItem(context, R$drawable.nabc_ratio_full_n, null, -1.0f, 48, 48));
        this.items.add(createItem(context, R$drawable.nabc_ratio_ins_1_1_n, null, 1.0f, 48, 48));
        this.items.add(createItem(context, R$drawable.nabc_ratio_ins_4_5_n, null, 0.8f, 42, 48));
        // This has the same 0.5625 as the 9:16 text item added later, but with a 28 dp rather than
        // a 29 dp box width. Ratio values therefore do not identify an item on their own.
        this.items.add(createItem(context, R$drawable.nabc_ratio_ins_story_n, null, 0.5625f, 28, 48));
        this.items.add(createItem(context, -1, "5:4", 1.25f, 48, 42));
        this.items.add(createItem(context, -1, "3:4", 0.75f, 38, 48));
        this.items.add(createItem(context, -1, "4:3", 1.3333334f, 48, 42));
        // 0.6666667 here repeats the 2:3 item, and 1.3333334 on the next item repeats 4:3, each
        // with a different box size.
        this.items.add(createItem(context, R$drawable.nabc_ratio_poto_post_n, null, 0.6666667f, 42, 48));
        this.items.add(createItem(context, R$drawable.nabc_ratio_fb_post_n, null, 1.3333334f, 48, 34));
        this.items.add(createItem(context, -1, "2:3", 0.6666667f, 30, 48));
        this.items.add(createItem(context, -1, "3:2", 1.5f, 48, 30));
        this.items.add(createItem(context, -1, "9:16", 0.5625f, 29, 48));
        this.items.add(createItem(context, -1, "16:9", 1.7777778f, 48, 28));
        // The two widest ratios, 2.0 and 3.0, keep a 48 dp width and shrink the box height to 26
        // and 24 dp.
        this.items.add(createItem(context, R$drawable.nabc_ratio_twitter_post_n, null, 2.0f, 48, 26));
        this.items.add(createItem(context, R$drawable.nabc_ratio_twitter_header_n, null, 3.0f, 48, 24));
        // The last item reuses the 16:9 value 1.7777778, with a 48 by 30 dp box instead of 48 by
        // 28.
        this.items.add(createItem(context, R$drawable.nabc_ratio_youtube_conver_n, null, 1.7777778f, 48, 30));
    }
}
