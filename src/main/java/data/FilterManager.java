/*
 * Builds the shared filter list and the sticker group list on the first call to each getter, then
 * returns the same lists afterwards. Every filter goes through add, which puts it in its group and
 * in the flat list, so the list keeps call order: None, Gray, Sepia, Warm, Bright, Cool, Fade.
 * Sticker groups come from the asset folder "sticker": one GlitchGroup per top-level name, holding
 * that folder's PNG files.
 */
package data;

import resource.FilterRes;
import resource.StickerItem;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The filters of the filter panel: ColorMatrix filters in a few groups; item 0 is "none". The list
 * is built once and shared.
 */
public abstract class FilterManager {
    private static final String STICKER_DIR = "sticker";
    /**
     * Null until the first getFilters call; add relies on it being non-null, so add must only run
     * inside that build.
     */
    private static List<FilterRes> filters;
    private static List<GlitchGroup> stickerGroups;

    public static List<FilterRes> getFilters() {
        if (filters == null) {
            filters = new ArrayList<>();
            // The groups are not kept in a field; they stay reachable only through each FilterRes,
            // which addItem links back to its group.
            GlitchGroup<FilterRes> none = group("None", 0);
            GlitchGroup<FilterRes> mono = group("Mono", 1);
            GlitchGroup<FilterRes> warm = group("Warm", 2);
            GlitchGroup<FilterRes> cool = group("Cool", 3);
            add(none, "None", null);
            // Each array is a 4x5 colour matrix in row order: the output R, G and B rows each take
            // four input weights plus an offset. Here every colour row is .299R + .587G + .114B,
            // so the pixel (200, 100, 50) becomes about 124 in all three channels, and alpha
            // passes through.
            add(mono, "Gray", new float[]{
                    .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0});
            add(mono, "Sepia", new float[]{
                    .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0});
            add(warm, "Warm", new float[]{
                    1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 5, 0, 0, .85f, 0, 0, 0, 0, 0, 1, 0});
            // Every channel is scaled by 1.2 and then raised by 10, so a value of 100 becomes 130.
            add(warm, "Bright", new float[]{
                    1.2f, 0, 0, 0, 10, 0, 1.2f, 0, 0, 10, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0});
            add(cool, "Cool", new float[]{
                    .9f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 15, 0, 0, 0, 1, 0});
            // Scaling by .8 and adding 40 lifts the blacks and lowers the whites: 0 becomes 40 and
            // 255 becomes 244.
            add(cool, "Fade", new float[]{
                    .8f, 0, 0, 0, 40, 0, .8f, 0, 0, 40, 0, 0, .8f, 0, 40, 0, 0, 0, 1, 0});
        }
        return filters;
    }

    private static GlitchGroup<FilterRes> group(String name, int index) {
        GlitchGroup<FilterRes> group = new GlitchGroup<>();
        group.setName(name);
        group.setIndex(index);
        return group;
    }

    private static void add(GlitchGroup<FilterRes> group, String name, float[] matrix) {
        FilterRes filter = new FilterRes(name, matrix);
        group.addItem(filter);
        filters.add(filter);
    }

    /** The sticker groups: one per folder of assets/sticker/, holding its PNG images. */
    public static List<GlitchGroup> getStickerGroups(Context context) {
        if (stickerGroups == null) {
            // The list is non-null before the listing starts, so a failed listing is not retried,
            // and any groups built before an IOException remain.
            stickerGroups = new ArrayList<>();
            try {
                // Folder names; some asset managers list the nested files as "group/file".
                Set<String> names = new LinkedHashSet<>();
                for (String entry : context.getAssets().list(STICKER_DIR)) {
                    // The first path segment is kept, and the LinkedHashSet merges entries such as
                    // "animals" and "animals/cat.png" into one name in first-seen order.
                    names.add(entry.split("/")[0]);
                }
                for (String name : names) {
                    GlitchGroup<StickerItem> group = new GlitchGroup<>();
                    group.setName(name);
                    // The index is the group's position in stickerGroups.
                    group.setIndex(stickerGroups.size());
                    for (String file : context.getAssets().list(STICKER_DIR + "/" + name)) {
                        if (file.endsWith(".png")) {
                            group.addItem(new StickerItem(file.substring(0, file.length() - 4),
                                    "file:///android_asset/" + STICKER_DIR + "/" + name + "/" + file));
                        }
                    }
                    // The group is added even when it holds no PNG files, so groups can be empty.
                    stickerGroups.add(group);
                }
            } catch (IOException e) {
                // No sticker assets: no groups.
            }
        }
        return stickerGroups;
    }
}
