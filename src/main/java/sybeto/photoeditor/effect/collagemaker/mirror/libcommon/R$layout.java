/*
 * Gives each layout resource of this library an integer id, sorted by name with ids rising
 * alongside. An id is passed to setContentView or LayoutInflater.inflate, which builds the view
 * tree from that layout. The view ids in R$id are then looked up inside the tree built here.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

/**
 * Being non-final, the ids are read at run time rather than copied into calling classes as
 * constants.
 */
public final class R$layout {
    public static int abc_activity_multi_photo_selector = 0x7f0b000b;
    public static int abc_activity_share = 0x7f0b000d;
    public static int abc_activity_single_photo_selector = 0x7f0b000e;
    public static int abc_crop_view = 0x7f0b001a;
    public static int abc_dialog_back = 0x7f0b001b;
    public static int abc_dialog_back_ad = 0x7f0b001c;
    public static int abc_dialog_rate = 0x7f0b001d;
    public static int abc_dialog_saving_no_ad = 0x7f0b001e;
    /**
     * Three entries use the abc_dilaog_ spelling, while abc_dialog_back, abc_dialog_back_ad,
     * abc_dialog_rate and abc_dialog_saving_no_ad use abc_dialog_. A name search for these layouts
     * needs both spellings.
     */
    public static int abc_dilaog_back_large = 0x7f0b0020;
    public static int abc_dilaog_back_new = 0x7f0b0021;
    public static int abc_dilaog_back_small = 0x7f0b0022;
    /**
     * Twenty abc_item_ entries follow, ids 0x7f0b0028 to 0x7f0b003d, from abc_item_adjust_list to
     * abc_item_sticker_list.
     */
    public static int abc_item_adjust_list = 0x7f0b0028;
    public static int abc_item_bg_indicator_list = 0x7f0b0029;
    public static int abc_item_bg_list = 0x7f0b002a;
    public static int abc_item_blur_list = 0x7f0b002b;
    public static int abc_item_blur_type_list = 0x7f0b002c;
    public static int abc_item_border_color_list = 0x7f0b002d;
    public static int abc_item_bucket_list = 0x7f0b002e;
    public static int abc_item_filter_list = 0x7f0b002f;
    public static int abc_item_frame_list = 0x7f0b0031;
    public static int abc_item_glitch_list = 0x7f0b0032;
    public static int abc_item_graffiti_color_list = 0x7f0b0033;
    public static int abc_item_indicator_list = 0x7f0b0034;
    public static int abc_item_leak_list = 0x7f0b0035;
    public static int abc_item_multi_photo_list = 0x7f0b0036;
    public static int abc_item_pager = 0x7f0b0037;
    public static int abc_item_photo_list = 0x7f0b0038;
    public static int abc_item_ratio_list = 0x7f0b0039;
    public static int abc_item_selected_photo_list = 0x7f0b003a;
    public static int abc_item_sticker_indicator_list = 0x7f0b003c;
    public static int abc_item_sticker_list = 0x7f0b003d;
    public static int abc_layout_count_seek_bar = 0x7f0b003f;
    public static int abc_layout_count_shadow_seek_bar = 0x7f0b0040;
    public static int abc_view_cut = 0x7f0b0056;
    /**
     * The abc_view_func_ entries, 0x7f0b0058 to 0x7f0b0064, are eleven separate layouts.
     * abc_view_cut and abc_view_mosaic_bar share the abc_view_ prefix but not the func_ part.
     */
    public static int abc_view_func_bg = 0x7f0b0058;
    public static int abc_view_func_blur = 0x7f0b0059;
    public static int abc_view_func_border = 0x7f0b005a;
    public static int abc_view_func_effect = 0x7f0b005b;
    public static int abc_view_func_filter = 0x7f0b005c;
    public static int abc_view_func_frame = 0x7f0b005d;
    public static int abc_view_func_graffiti = 0x7f0b005e;
    public static int abc_view_func_ratio = 0x7f0b005f;
    public static int abc_view_func_single_photo_edit = 0x7f0b0060;
    public static int abc_view_func_square_adjust = 0x7f0b0061;
    public static int abc_view_func_sticker = 0x7f0b0064;
    public static int abc_view_mosaic_bar = 0x7f0b0065;
    public static int am_acy_vip = 0x7f0b0068;
    public static int am_vip_banner_item = 0x7f0b0069;
}
