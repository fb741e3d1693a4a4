/*
 * Builds a fixed list of eight image adjustment items. Each item pairs a normal icon and a
 * selected icon from the asset folder with an AdjustType and a label text read from string
 * resources through the given context. The constructor builds the list once, and getItems hands
 * back that same list object.
 */
package app.presets;

import resource.AdjustItem;
import resource.AdjustItem.AdjustType;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class AdjustPresetList {
    /**
     * Null until the constructor runs initItems; after that it holds the eight items in insertion
     * order.
     */
    private List items;

    public AdjustPresetList(Context context) {
        this.items = null;
        initItems(context);
    }

    /**
     * Both icon paths are stored exactly as given, and the caller supplies the label text already
     * resolved.
     */
    private AdjustItem createItem(String iconPath, String selectedIconPath, AdjustType adjustType, String name) {
        AdjustItem adjustItem = new AdjustItem();
        adjustItem.setIconPath(iconPath);
        adjustItem.setSelectedIconPath(selectedIconPath);
        adjustItem.setAdjustType(adjustType);
        adjustItem.setName(name);
        return adjustItem;
    }

    /**
     * Creates a new list rather than appending, so each call yields the same eight items without
     * duplicates; the add order fixes list order, brightness first and sharpen last.
     */
    private void initItems(Context context) {
        this.items = new ArrayList();
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_brightness_n.png", "file:///android_asset/adjust/nabc_aj_brightness_s.png", AdjustType.BRIGHTNESS, context.getString(R.string.adjust_brightness)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_contrast_n.png", "file:///android_asset/adjust/nabc_aj_contrast_s.png", AdjustType.CONTRAST, context.getString(R.string.adjust_contrast)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_saturation_n.png", "file:///android_asset/adjust/nabc_aj_saturation_s.png", AdjustType.SATURATION, context.getString(R.string.adjust_saturation)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_exposure_n.png", "file:///android_asset/adjust/nabc_aj_exposure_s.png", AdjustType.EXPOSURE, context.getString(R.string.adjust_exposure)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_white_balance_n.png", "file:///android_asset/adjust/nabc_aj_white_balance_s.png", AdjustType.WHITE_BALANCE, context.getString(R.string.adjust_white)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_highlight_n.png", "file:///android_asset/adjust/nabc_aj_highlight_s.png", AdjustType.HIGHLIGHT, context.getString(R.string.adjust_high)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_shadow_n.png", "file:///android_asset/adjust/nabc_aj_shadow_s.png", AdjustType.SHADOW, context.getString(R.string.adjust_shadow)));
        this.items.add(createItem("file:///android_asset/adjust/nabc_aj_sharpen_n.png", "file:///android_asset/adjust/nabc_aj_sharpen_s.png", AdjustType.SHARPEN, context.getString(R.string.adjust_sharpen)));
    }

    /**
     * The context argument is not used. Every caller gets the list built at construction, so
     * changes one caller makes to it are seen by all later callers.
     */
    public List getItems(Context context) {
        return this.items;
    }
}
