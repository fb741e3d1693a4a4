/*
 * Maps names to integer resource ids, one public static int field per id, with no methods or
 * instances needed to read them.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare;

/**
 * The fields are static but not final, so they are not compile-time constants: each read gets the
 * value held at that moment, and code elsewhere could assign a new one that every later reader
 * would see.
 */
public final class R$id {
    /**
     * Values are distinct and strictly ascending down the list, from 2131230794 here to 2131231452
     * at the end. The names are not in alphabetical order, as this first field and btn_melrivan
     * show.
     */
    public static int melrivan_card = 2131230794;
    public static int bottom_bar = 2131230828;
    public static int bottom_func_view_container = 2131230833;
    public static int bottom_makeup_scroll_view = 2131230834;
    public static int bottom_square_items_container = 2131230835;
    /**
     * The btn_ prefixed fields form one numeric block, from 2131230846 to 2131230924, with gaps
     * between some neighbours such as 2131230866 and 2131230868.
     */
    public static int btn_adjust = 2131230846;
    public static int btn_melrivan = 2131230847;
    public static int btn_back = 2131230849;
    public static int btn_background = 2131230850;
    public static int btn_blur = 2131230851;
    public static int btn_border = 2131230852;
    public static int btn_center_inside = 2131230859;
    public static int btn_close = 2131230861;
    public static int btn_confirm = 2131230863;
    public static int btn_continue = 2131230864;
    public static int btn_contrast = 2131230865;
    public static int btn_crop = 2131230866;
    public static int btn_draw = 2131230868;
    public static int btn_edit = 2131230869;
    public static int btn_filter = 2131230875;
    public static int btn_flip = 2131230876;
    public static int btn_frame = 2131230877;
    public static int btn_full = 2131230880;
    public static int btn_glitch = 2131230882;
    public static int btn_leak = 2131230883;
    public static int btn_mirror = 2131230885;
    public static int btn_mosaic = 2131230886;
    public static int btn_original = 2131230887;
    public static int btn_rotate = 2131230898;
    public static int btn_save = 2131230901;
    public static int btn_scale = 2131230903;
    public static int btn_sticker = 2131230912;
    public static int btn_text = 2131230915;
    public static int btn_zoom_in = 2131230923;
    public static int btn_zoom_out = 2131230924;
    public static int edit_content = 2131231009;
    public static int filter_content = 2131231026;
    public static int filter_pager_indicator = 2131231027;
    public static int icon = 2131231066;
    public static int instaTextView3 = 2131231078;
    public static int iv_toon_style_ori = 2131231099;
    public static int iv_toon_style_preview = 2131231100;
    public static int loading_indicator_view = 2131231127;
    public static int name = 2131231193;
    public static int nav_place_view = 2131231194;
    public static int none_selected_view = 2131231206;
    public static int pager_filter = 2131231219;
    public static int root = 2131231251;
    public static int seekbar_adjust_filter_progress = 2131231292;
    public static int selected_view = 2131231303;
    public static int textView = 2131231368;
    public static int top_bar = 2131231388;
    public static int txt_magic_name = 2131231420;
    public static int txt_name = 2131231421;
    public static int txt_original = 2131231425;
    public static int view_load = 2131231447;
    public static int view_loading = 2131231448;
    public static int view_original = 2131231450;
    public static int view_square = 2131231452;
}
