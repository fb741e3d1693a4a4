/*
 * Gives each drawable resource of this library an integer id, for the Android resources API and
 * for views that take a drawable id. Fields are sorted by name with ids rising alongside. This
 * forms an abc_ block from 0x7f070039 to 0x7f0700df, the lone dialog_saving_no_ad_bg at
 * 0x7f070105, and an nabc_ block from 0x7f070151 to 0x7f0701a2. Several stems appear under both
 * prefixes with different ids, so the prefix of the field named decides which image is used.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

/**
 * The ids are non-final static ints, so they are read at run time and cannot be switch case
 * labels. Code that maps a drawable id to behavior has to use if-else chains or a map instead.
 */
public final class R$drawable {
    public static int abc_album_limit_tip_bg = 0x7f070039;
    public static int abc_album_manage_btn = 0x7f07003a;
    public static int abc_back_cancel_btn_bg = 0x7f07003b;
    public static int abc_back_confirm_btn_bg = 0x7f07003c;
    public static int abc_bg_back_content = 0x7f07003d;
    public static int abc_bg_back_dialog = 0x7f07003e;
    public static int abc_black_circle = 0x7f070040;
    public static int abc_black_rect = 0x7f070041;
    public static int abc_bounded_ripple_bg = 0x7f070042;
    public static int abc_btn_contrast = 0x7f070049;
    public static int abc_btn_ok_bg = 0x7f070050;
    public static int abc_circle_bounded_ripple_bg = 0x7f07005a;
    public static int abc_filter_adjust = 0x7f07005f;
    public static int abc_filter_seekbar_bg = 0x7f070060;
    public static int abc_glitch_none_selected_bg = 0x7f070062;
    public static int abc_home_crown_pro = 0x7f070065;
    public static int abc_ic_ad_unlock = 0x7f070069;
    public static int abc_ic_cancel = 0x7f07006b;
    public static int abc_ic_selected = 0x7f070076;
    public static int abc_mosaic_width_tip_black = 0x7f070087;
    public static int abc_mosaic_width_tip_white = 0x7f070088;
    public static int abc_photo_clear = 0x7f070089;
    public static int abc_photo_delete = 0x7f07008a;
    public static int abc_photo_list_bounded_ripple_bg = 0x7f07008b;
    public static int abc_photo_list_circle_bounded_ripple_bg = 0x7f07008c;
    public static int abc_progressbar_progress = 0x7f07008e;
    public static int abc_rate_close = 0x7f07008f;
    /**
     * abc_rate_star_checked and abc_rate_star_unchecked are two separate ids, 0x7f070090 and
     * 0x7f070091, so code showing both looks has to name each field.
     */
    public static int abc_rate_star_checked = 0x7f070090;
    public static int abc_rate_star_unchecked = 0x7f070091;
    public static int abc_rate_tip_hand = 0x7f070092;
    public static int abc_rate_top_bg = 0x7f070093;
    public static int abc_ratio_list_item_bg = 0x7f070097;
    public static int abc_red_circle = 0x7f070098;
    public static int abc_red_rounded_rectangle_bg = 0x7f070099;
    public static int abc_ripple_bg = 0x7f07009a;
    public static int abc_second_sure_bg = 0x7f0700a0;
    public static int abc_seekbar_progress = 0x7f0700a1;
    public static int abc_seekbar_progress_txt_bg = 0x7f0700a2;
    public static int abc_seekbar_thumb = 0x7f0700a3;
    /**
     * Ten abc_selector_ entries follow, ids 0x7f0700a7 through 0x7f0700b0.
     * abc_selector_blur_add_photo at 0x7f0700a9 and nabc_blur_add_photo at 0x7f070151 share a stem
     * but are different resources.
     */
    public static int abc_selector_adjust_dot = 0x7f0700a7;
    public static int abc_selector_bg_indicator_line = 0x7f0700a8;
    public static int abc_selector_blur_add_photo = 0x7f0700a9;
    public static int abc_selector_filter_group_name_txt = 0x7f0700aa;
    public static int abc_selector_filter_indicator_dot = 0x7f0700ab;
    public static int abc_selector_ic_blush = 0x7f0700ac;
    public static int abc_selector_ic_eraser = 0x7f0700ad;
    public static int abc_selector_photo_list_item = 0x7f0700ae;
    public static int abc_selector_redo = 0x7f0700af;
    public static int abc_selector_undo = 0x7f0700b0;
    public static int abc_shape_circle = 0x7f0700b1;
    /**
     * Twelve abc_single_photo_edit_ entries run from 0x7f0700b2 to 0x7f0700bd. Their stems are
     * spelled differently from the nabc_edit_ entries, for example abc_single_photo_edit_zoomin
     * versus nabc_edit_zoom_in, so a name search for one will not find the other.
     */
    public static int abc_single_photo_edit_close = 0x7f0700b2;
    public static int abc_single_photo_edit_flip = 0x7f0700b3;
    public static int abc_single_photo_edit_mirror = 0x7f0700b4;
    public static int abc_single_photo_edit_rotate_left = 0x7f0700b5;
    public static int abc_single_photo_edit_rotate_right = 0x7f0700b6;
    public static int abc_single_photo_edit_slide_bottom = 0x7f0700b7;
    public static int abc_single_photo_edit_slide_left = 0x7f0700b8;
    public static int abc_single_photo_edit_slide_right = 0x7f0700b9;
    public static int abc_single_photo_edit_slide_top = 0x7f0700ba;
    public static int abc_single_photo_edit_swap = 0x7f0700bb;
    public static int abc_single_photo_edit_zoomin = 0x7f0700bc;
    public static int abc_single_photo_edit_zoomout = 0x7f0700bd;
    public static int abc_swap_photo_tip_bg = 0x7f0700c2;
    public static int abc_vip_banner_name_bg = 0x7f0700d5;
    public static int abc_vip_btn_continue_bg_sl = 0x7f0700d6;
    public static int abc_vip_checked = 0x7f0700d8;
    public static int abc_vip_close_bg_sl = 0x7f0700d9;
    public static int abc_vip_continue_arrow_head = 0x7f0700da;
    public static int abc_vip_continue_light = 0x7f0700db;
    public static int abc_vip_gradient_bg = 0x7f0700dc;
    public static int abc_vip_price_bg = 0x7f0700dd;
    public static int abc_vip_price_point = 0x7f0700de;
    public static int abc_vip_txt_gradient_bg = 0x7f0700df;
    public static int dialog_saving_no_ad_bg = 0x7f070105;
    public static int nabc_blur_add_photo = 0x7f070151;
    /**
     * nabc_blush_n and nabc_blush_s, like nabc_eraser_n and nabc_eraser_s, are pairs whose ids
     * differ by one (0x7f070152, 0x7f070153). Nothing in this class ties the two fields, so
     * getting one id by adding one to the other relies only on the current sort order.
     */
    public static int nabc_blush_n = 0x7f070152;
    public static int nabc_blush_s = 0x7f070153;
    /**
     * Eighteen nabc_bottom_ entries fill the contiguous range 0x7f070154 to 0x7f070165, from
     * nabc_bottom_adjust to nabc_bottom_text.
     */
    public static int nabc_bottom_adjust = 0x7f070154;
    public static int nabc_bottom_bg = 0x7f070155;
    public static int nabc_bottom_blur = 0x7f070156;
    public static int nabc_bottom_border = 0x7f070157;
    public static int nabc_bottom_crop = 0x7f070158;
    public static int nabc_bottom_draw = 0x7f070159;
    public static int nabc_bottom_edit = 0x7f07015a;
    public static int nabc_bottom_effect = 0x7f07015b;
    public static int nabc_bottom_filter = 0x7f07015c;
    public static int nabc_bottom_fit = 0x7f07015d;
    public static int nabc_bottom_glitch = 0x7f07015e;
    public static int nabc_bottom_leak = 0x7f07015f;
    public static int nabc_bottom_mosaic = 0x7f070160;
    public static int nabc_bottom_original = 0x7f070161;
    public static int nabc_bottom_ratio = 0x7f070162;
    public static int nabc_bottom_sticker = 0x7f070163;
    public static int nabc_bottom_template = 0x7f070164;
    public static int nabc_bottom_text = 0x7f070165;
    public static int nabc_confirm = 0x7f070166;
    public static int nabc_edit_flip = 0x7f070169;
    public static int nabc_edit_full = 0x7f07016a;
    public static int nabc_edit_inside = 0x7f07016b;
    public static int nabc_edit_mirror = 0x7f07016c;
    public static int nabc_edit_zoom_in = 0x7f07016d;
    public static int nabc_edit_zoom_out = 0x7f07016e;
    public static int nabc_eraser_n = 0x7f07016f;
    public static int nabc_eraser_s = 0x7f070170;
    public static int nabc_filter_contrast = 0x7f070171;
    public static int nabc_ic_cancel = 0x7f070178;
    public static int nabc_ic_confirm = 0x7f070179;
    public static int nabc_none = 0x7f07017b;
    /**
     * Nine nabc_ratio_ entries, 0x7f07017c to 0x7f070184, each end in _n, and no counterpart with
     * another suffix appears in this class.
     */
    public static int nabc_ratio_fb_post_n = 0x7f07017c;
    public static int nabc_ratio_full_n = 0x7f07017d;
    public static int nabc_ratio_ins_1_1_n = 0x7f07017e;
    public static int nabc_ratio_ins_4_5_n = 0x7f07017f;
    public static int nabc_ratio_ins_story_n = 0x7f070180;
    public static int nabc_ratio_poto_post_n = 0x7f070181;
    public static int nabc_ratio_twitter_header_n = 0x7f070182;
    public static int nabc_ratio_twitter_post_n = 0x7f070183;
    public static int nabc_ratio_youtube_conver_n = 0x7f070184;
    /**
     * Redo has a disable and an enable image as two ids, and undo does the same further down, so
     * code that shows both looks references both fields.
     */
    public static int nabc_redo_disable = 0x7f070185;
    public static int nabc_redo_enable = 0x7f070186;
    /**
     * Six nabc_share_ entries run from 0x7f07018e to 0x7f070193, ordered by name: facebook, home,
     * instagram, more, saved, twitter.
     */
    public static int nabc_share_facebook = 0x7f07018e;
    public static int nabc_share_home = 0x7f07018f;
    public static int nabc_share_instagram = 0x7f070190;
    public static int nabc_share_more = 0x7f070191;
    public static int nabc_share_saved = 0x7f070192;
    public static int nabc_share_twitter = 0x7f070193;
    public static int nabc_top_back = 0x7f07019f;
    public static int nabc_undo_disable = 0x7f0701a0;
    public static int nabc_undo_enable = 0x7f0701a1;
    /**
     * nabc_vip_close and abc_vip_close_bg_sl (0x7f0700d9) are different drawables despite the
     * shared vip_close stem.
     */
    public static int nabc_vip_close = 0x7f0701a2;
}
