/*
 * Builds an ordered, in-memory list of effect categories, each filled with items that point at
 * preview and original images under the effect assets folder and carry a prompt string resource.
 * initialize is the full entry point: it sets the alternate-order flag, puts a one-item None group
 * first, then calls populateGroups to build every other group. populateGroups creates all
 * categories and their items first, then appends the categories in a fixed display order through
 * addGroup, which stamps each with its list position. Callers read the result through getGroups or
 * look up one category by id with findGroupById.
 */
package melrivan;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;

public class MagicGroupManager {
    /**
     * Owns every category in display order. Nothing removes from it, so each call to initialize or
     * populateGroups appends another full set of categories.
     */
    private final List<MagicCategory> groups = new ArrayList<>();
    /**
     * Only initialize sets this to true. Calling populateGroups on its own leaves it false and
     * takes the other branch in the Popular and Polaroid Style sections.
     */
    private boolean useAlternateOrder;

    /**
     * Adds a plain item to the group and points it at a preview image and an original image under the
     * app's effect assets folder.
     */
    private void addEffect(MagicCategory group, String name, String previewPath, String originalPath, int promptResId) {
        MagicItem item = new MagicItem();
        group.addItem(item);
        // The type is the group id plus the group size read after addItem. If the size counts the
        // new item, the first AI Tools item gets 16773376 + 1 = 16773377 and the second gets
        // 16773378.
        item.setType(group.getId() + group.getSize());
        item.setName(name);
        // Both paths get the same fixed asset prefix, so previewPath and originalPath must be file
        // names relative to the effect folder.
        item.setPreviewUrl("file:///android_asset/effect/" + previewPath);
        item.setOriginalUrl("file:///android_asset/effect/" + originalPath);
        item.setPromptResId(promptResId);
        item.setCategory(group);
    }

    private void addGroup(MagicCategory group) {
        // The index is read before the add, so it always equals the category's position in groups.
        // For example, the None group added first by initialize gets 0.
        group.setIndex(this.groups.size());
        this.groups.add(group);
    }

    /**
     * Same as addEffect, but creates a ProMagicItem and stores pairPromptResId as its two-photo prompt.
     */
    private void addPairEffect(MagicCategory group, String name, String previewPath, String originalPath, int promptResId, int pairPromptResId) {
        ProMagicItem item = new ProMagicItem();
        group.addItem(item);
        // Types come from the same id-plus-size rule as addEffect, so plain and pair items in one
        // group share one numbering sequence.
        item.setType(group.getId() + group.getSize());
        item.setName(name);
        item.setPreviewUrl("file:///android_asset/effect/" + previewPath);
        item.setOriginalUrl("file:///android_asset/effect/" + originalPath);
        // Every call in populateGroups passes 0 here, so these items rely on pairPromptResId for
        // their prompt.
        item.setPromptResId(promptResId);
        item.setPairPromptResId(pairPromptResId);
        item.setCategory(group);
    }

    public List<MagicCategory> getGroups() {
        // Returns the manager's own list rather than a copy, so changes made by a caller show up
        // in later lookups.
        return this.groups;
    }

    /**
     * A linear scan that returns the first category whose id matches. It returns null when the
     * list is empty or nothing matches, so callers must handle null.
     */
    public MagicCategory findGroupById(int groupId) {
        if (this.groups.isEmpty()) {
            return null;
        }
        for (MagicCategory group : this.groups) {
            if (groupId == group.getId()) {
                return group;
            }
        }
        return null;
    }

    public void populateGroups() {
        // Categories are built here in one order but appended at the end in another, so display
        // position comes from the addGroup calls, not from construction order.
        MagicCategory aiTools = new MagicCategory(16773376, "AI Tools", "tool");
        addEffect(aiTools, "Enhance Photo", "ai_tools_enhance_pre.png", "ai_tools_enhance_ori.png", R.string.enhance_photo);
        addEffect(aiTools, "Restore Old Photo", "ai_tools_restore_pre.png", "ai_tools_restore_ori.png", R.string.restore_photo);
        addEffect(aiTools, "Remove Watermark", "ai_tools_watermark_pre.png", "ai_tools_watermark_ori.png", R.string.remove_watermark);

        MagicCategory popular = new MagicCategory(267476992, "Popular", "popula");
        // Both branches give Popular nine items with the same names. The false branch also shifts
        // their order and makes Polaroid a pair item over polaroid2 instead of a plain item over
        // polaroid5.
        if (this.useAlternateOrder) {
            addEffect(popular, "Pixar", "filter_pixar_pre.png", "filter_pixar_ori.png", R.string.filter_pixar);
            addEffect(popular, "Ghibli", "filter_ghibli_pre.png", "filter_ghibli_ori.png", R.string.filter_ghibli);
            // The same asset set can appear in several categories, such as snow_collage_three4
            // here and in Snowfall. Each appearance is a separate item whose type comes from its
            // own group.
            addEffect(popular, "Snowfall", "snow_collage_three4_pre.png", "snow_collage_three4_ori.png", R.string.snow_collage_three4);
            addEffect(popular, "3D Figure", "figure_3d_pre.png", "figure_3d_ori.png", R.string.figure_3d);
            addEffect(popular, "Polaroid", "polaroid5_pre.png", "polaroid5_ori.png", R.string.polaroid5);
            addEffect(popular, "Art", "art_home2_pre.png", "art_home2_ori.png", R.string.art_home2);
            addEffect(popular, "Portrait", "portrait4_pre.png", "portrait4_ori.png", R.string.portrait4);
            addEffect(popular, "Clay", "filter_clay_pre.png", "filter_clay_ori.png", R.string.filter_clay);
            addEffect(popular, "ET", "animal_et_pre.png", "animal_et_ori.png", R.string.animal_et);
        } else {
            addEffect(popular, "Snowfall", "snow_collage_three4_pre.png", "snow_collage_three4_ori.png", R.string.snow_collage_three4);
            addEffect(popular, "3D Figure", "figure_3d_pre.png", "figure_3d_ori.png", R.string.figure_3d);
            addEffect(popular, "Ghibli", "filter_ghibli_pre.png", "filter_ghibli_ori.png", R.string.filter_ghibli);
            addPairEffect(popular, "Polaroid", "polaroid2_pre.png", "polaroid2_ori.png", 0, R.string.polaroid2);
            addEffect(popular, "Art", "art_home2_pre.png", "art_home2_ori.png", R.string.art_home2);
            addEffect(popular, "Pixar", "filter_pixar_pre.png", "filter_pixar_ori.png", R.string.filter_pixar);
            addEffect(popular, "Portrait", "portrait4_pre.png", "portrait4_ori.png", R.string.portrait4);
            addEffect(popular, "Clay", "filter_clay_pre.png", "filter_clay_ori.png", R.string.filter_clay);
            addEffect(popular, "ET", "animal_et_pre.png", "animal_et_ori.png", R.string.animal_et);
        }

        MagicCategory snow = new MagicCategory(267419648, "Snowfall", "snow");
        // A null name is passed straight through to setName for all Snowfall, Portrait and
        // non-alternate Polaroid Style items.
        addEffect(snow, null, "snow_collage_two_pre.png", "snow_collage_two_ori.png", R.string.snow_collage_two);
        addEffect(snow, null, "snow_collage_three_pre.png", "snow_collage_three_ori.png", R.string.snow_collage_three);
        addEffect(snow, null, "snow_night_collage_three_pre.png", "snow_night_collage_three_ori.png", R.string.snow_night_collage_three);
        addEffect(snow, null, "snow_collage_three2_pre.png", "snow_collage_three2_ori.png", R.string.snow_collage_three2);
        addEffect(snow, null, "snow_collage_three3_pre.png", "snow_collage_three3_ori.png", R.string.snow_collage_three3);
        addEffect(snow, null, "snow_collage_three4_pre.png", "snow_collage_three4_ori.png", R.string.snow_collage_three4);

        MagicCategory polaroid = new MagicCategory(267423744, "Polaroid Style", "polad");
        // The true branch keeps only the two plain, named items. The false branch adds three pair
        // items with prompt 0 ahead of two plain unnamed ones.
        if (this.useAlternateOrder) {
            addEffect(polaroid, "Polaroid-1", "polaroid4_pre.png", "polaroid4_ori.png", R.string.polaroid4);
            addEffect(polaroid, "Polaroid-2", "polaroid5_pre.png", "polaroid5_ori.png", R.string.polaroid5);
        } else {
            addPairEffect(polaroid, null, "polaroid_pre.png", "polaroid_ori.png", 0, R.string.polaroid);
            addPairEffect(polaroid, null, "polaroid2_pre.png", "polaroid2_ori.png", 0, R.string.polaroid2);
            addPairEffect(polaroid, null, "polaroid3_pre.png", "polaroid3_ori.png", 0, R.string.polaroid3);
            addEffect(polaroid, null, "polaroid4_pre.png", "polaroid4_ori.png", R.string.polaroid4);
            addEffect(polaroid, null, "polaroid5_pre.png", "polaroid5_ori.png", R.string.polaroid5);
        }

        MagicCategory portrait = new MagicCategory(267452416, "Portrait", "portrat");
        addEffect(portrait, null, "portrait_pre.png", "portrait_ori.png", R.string.portrait);
        addEffect(portrait, null, "portrait2_pre.png", "portrait2_ori.png", R.string.portrait2);
        addEffect(portrait, null, "portrait3_pre.png", "portrait3_ori.png", R.string.portrait3);
        addEffect(portrait, null, "portrait4_pre.png", "portrait4_ori.png", R.string.portrait4);
        addEffect(portrait, null, "portrait5_pre.png", "portrait5_ori.png", R.string.portrait5);

        MagicCategory art = new MagicCategory(267456512, "Art Show", "art");
        addEffect(art, "Q 3D", "qq_3d_pre.png", "qq_3d_ori.png", R.string.qq_3d);
        addEffect(art, "Art", "art_home_pre.png", "art_home_ori.png", R.string.art_home);
        addEffect(art, "3D Figure", "figure_3d_pre.png", "figure_3d_ori.png", R.string.figure_3d);
        addEffect(art, "Art", "art_home2_pre.png", "art_home2_ori.png", R.string.art_home2);
        addEffect(art, "Art", "art_home3_pre.png", "art_home3_ori.png", R.string.art_home3);

        MagicCategory jungle = new MagicCategory(267460608, "Jungle Adventure", "jungl");
        addEffect(jungle, "Lion", "animal_lion_pre.png", "animal_lion_ori.png", R.string.animal_lion);
        addEffect(jungle, "Tiger", "animal_tiger_pre.png", "animal_tiger_ori.png", R.string.animal_tiger);
        // The display name, asset file names and string resource name are chosen separately for
        // each call, so they do not always share a stem.
        addEffect(jungle, "Dinosaur", "animal_long_pre.png", "animal_long_ori.png", R.string.animal_bawanglong);
        addEffect(jungle, "Chimp", "animal_monkey_pre.png", "animal_monkey_ori.png", R.string.animal_monkey);
        addEffect(jungle, "ET", "animal_et_pre.png", "animal_et_ori.png", R.string.animal_et);

        MagicCategory toon = new MagicCategory(267390976, "Trend Cartoon", "toon");
        addEffect(toon, "Pixar", "filter_pixar_pre.png", "filter_pixar_ori.png", R.string.filter_pixar);
        addEffect(toon, "Clay", "filter_clay_pre.png", "filter_clay_ori.png", R.string.filter_clay);
        addEffect(toon, "Chibi", "filter_chibi_pre.png", "filter_chibi_ori.png", R.string.filter_chibi_3d);
        addEffect(toon, "3D Cartoon", "filter_3dtoon_pre.png", "filter_3dtoon_ori.png", R.string.filter_3d);
        addEffect(toon, "Doll", "filter_doll_pre.png", "filter_doll_ori.png", R.string.filter_doll);
        addEffect(toon, "Cute", "filter_q3d_pre.png", "filter_q3d_ori.png", R.string.filter_q3d);

        MagicCategory anime = new MagicCategory(267395072, "Hot Anime", "anime");
        addEffect(anime, "Anime", "filter_anime_pre.png", "filter_anime_ori.png", R.string.filter_anime);
        addEffect(anime, "Ghibli", "filter_ghibli_pre.png", "filter_ghibli_ori.png", R.string.filter_ghibli);
        addEffect(anime, "Makoto Shinkai", "filter_shinkai_pre.png", "filter_shinkai_ori.png", R.string.filter_shinkai);
        addEffect(anime, "Conan", "filter_conan_pre.png", "filter_conan_ori.png", R.string.filter_conan);
        addEffect(anime, "Slam Dunk", "filter_slamdunk_pre.png", "filter_slamdunk_ori.png", R.string.filter_slamdunk);

        MagicCategory american = new MagicCategory(267399168, "American Styles", "america");
        addEffect(american, "Disney", "filter_disney_pre.png", "filter_disney_ori.png", R.string.filter_disney);
        addEffect(american, "Marvel", "filter_marvel_pre.png", "filter_marvel_ori.png", R.string.filter_marvel);
        addEffect(american, "American", "filter_american_pre.png", "filter_american_ori.png", R.string.filter_american);
        addEffect(american, "Rick Morty", "filter_rick_pre.png", "filter_rick_ori.png", R.string.filter_rick);
        addEffect(american, "Simpsons", "filter_simpsons_pre.png", "filter_simpsons_ori.png", R.string.filter_simpsons);
        addEffect(american, "Powerpuff Girls", "filter_powerpuff_pre.png", "filter_powerpuff_ori.png", R.string.filter_powerpull_girls);
        addEffect(american, "Lego", "filter_lego_pre.png", "filter_lego_ori.png", R.string.filter_lego);

        MagicCategory illustration = new MagicCategory(267403264, "Cool Illustration", "illu");
        addEffect(illustration, "Children", "filter_childill_pre.png", "filter_childill_ori.png", R.string.filter_childill);
        addEffect(illustration, "Sketch", "filter_sketch_pre.png", "filter_sketch_ori.png", R.string.filter_sketch);
        addEffect(illustration, "Lacquer Paint", "filter_lacquer_pre.png", "filter_lacquer_ori.png", R.string.filter_lacquer_paint);
        addEffect(illustration, "Crayon Draw", "filter_craydraw_pre.png", "filter_craydraw_ori.png", R.string.filter_crayon_draw);
        addEffect(illustration, "Oil Paint", "filter_oilpaint_pre.png", "filter_oilpaint_ori.png", R.string.filter_oilpaint);

        // The groups list follows this order. After initialize, None sits at index 0, AI Tools at
        // 1, Popular at 2, and so on through Jungle Adventure at 11.
        addGroup(aiTools);
        addGroup(popular);
        addGroup(toon);
        addGroup(anime);
        addGroup(snow);
        addGroup(polaroid);
        addGroup(portrait);
        addGroup(art);
        addGroup(illustration);
        addGroup(american);
        addGroup(jungle);
    }

    public void initialize() {
        // The flag must be set before populateGroups runs, because that method reads it while
        // building Popular and Polaroid Style.
        this.useAlternateOrder = true;
        MagicCategory noneGroup = new MagicCategory(267386880, "None", "none");
        // This item gets no type, asset URLs or prompt. It only gets a name and its category,
        // unlike the items built by addEffect.
        MagicItem originalItem = new MagicItem();
        originalItem.setName("Original");
        originalItem.setCategory(noneGroup);
        noneGroup.addItem(originalItem);
        // Added before populateGroups so None takes index 0 and every later category's index is
        // shifted up by one.
        addGroup(noneGroup);
        populateGroups();
    }
}
