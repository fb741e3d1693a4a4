package data;

import resource.FilterRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the filter panel: ColorMatrix filters in a few groups; item 0 is "none". The list
 * is built once and shared.
 */
public abstract class FilterManager {
    private static List<FilterRes> filters;

    public static List<FilterRes> getFilters() {
        if (filters == null) {
            filters = new ArrayList<>();
            GlitchGroup<FilterRes> none = group("None", 0);
            GlitchGroup<FilterRes> mono = group("Mono", 1);
            GlitchGroup<FilterRes> warm = group("Warm", 2);
            GlitchGroup<FilterRes> cool = group("Cool", 3);
            add(none, "None", null);
            add(mono, "Gray", new float[]{
                    .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0});
            add(mono, "Sepia", new float[]{
                    .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0});
            add(warm, "Warm", new float[]{
                    1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 5, 0, 0, .85f, 0, 0, 0, 0, 0, 1, 0});
            add(warm, "Bright", new float[]{
                    1.2f, 0, 0, 0, 10, 0, 1.2f, 0, 0, 10, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0});
            add(cool, "Cool", new float[]{
                    .9f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 15, 0, 0, 0, 1, 0});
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
}
