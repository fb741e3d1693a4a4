/*
 * Gives each string resource of this library an integer id, sorted by name with ids rising from
 * 0x7f100008 to 0x7f100193. Code passes an id to getString on a Context or Resources, which
 * returns the text for the device's current locale. A TextView also accepts the id directly
 * through setText.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

/**
 * The fields are non-final ints, so code that maps a string id to an action cannot switch on them
 * with case labels.
 */
public final class R$string {
    public static int abc_go_rate = 0x7f100008;
    public static int abc_rate_desc = 0x7f100013;
    /**
     * adjust and the eight adjust_ entries after it, from adjust_brightness to adjust_white, are
     * separate ids, so a list of these labels has to name each field.
     */
    public static int adjust = 0x7f10001d;
    public static int adjust_brightness = 0x7f10001e;
    public static int adjust_contrast = 0x7f10001f;
    public static int adjust_exposure = 0x7f100020;
    public static int adjust_high = 0x7f100021;
    public static int adjust_saturation = 0x7f100022;
    public static int adjust_shadow = 0x7f100023;
    public static int adjust_sharpen = 0x7f100024;
    public static int adjust_white = 0x7f100026;
    public static int agc_go_feedback = 0x7f100027;
    public static int album = 0x7f10002a;
    /**
     * Five album entries, album and four album_ strings, hold the consecutive ids 0x7f10002a to
     * 0x7f10002e.
     */
    public static int album_max_select_photo_tip = 0x7f10002b;
    public static int album_next = 0x7f10002c;
    public static int album_no_select_photo_tip = 0x7f10002d;
    public static int album_select_photo_tip = 0x7f10002e;
    public static int app_name = 0x7f100035;
    public static int apply = 0x7f100037;
    public static int bg = 0x7f10003c;
    public static int blur = 0x7f10003d;
    public static int border = 0x7f10003e;
    public static int collage = 0x7f100049;
    public static int crop = 0x7f10005d;
    /**
     * The direction words down, left, right and up are spread through the class by name order, so
     * their ids are not adjacent: 0x7f10005f, 0x7f10009c, 0x7f10012b and 0x7f100169.
     */
    public static int down = 0x7f10005f;
    public static int download = 0x7f100060;
    public static int draw = 0x7f100061;
    public static int edit = 0x7f100062;
    public static int effect = 0x7f100063;
    public static int fail = 0x7f10006a;
    public static int filter = 0x7f10006f;
    public static int filter_group_none_name = 0x7f10007c;
    public static int fit = 0x7f10008a;
    public static int flip = 0x7f10008b;
    public static int frame = 0x7f10008c;
    public static int freestyle = 0x7f10008d;
    public static int full = 0x7f10008e;
    public static int glitch = 0x7f100090;
    public static int graffiti_paint_size = 0x7f100095;
    public static int inside = 0x7f100098;
    /**
     * launch_vip_one_month and launch_vip_sub_new_user_describe sort under launch_, so they sit at
     * 0x7f10009a and 0x7f10009b, far from the vip_ block.
     */
    public static int launch_vip_one_month = 0x7f10009a;
    public static int launch_vip_sub_new_user_describe = 0x7f10009b;
    public static int left = 0x7f10009c;
    public static int mirror = 0x7f1000c2;
    public static int original = 0x7f10010f;
    public static int original_mode = 0x7f100110;
    public static int picker_denied_access_tip = 0x7f100116;
    public static int picker_limit_access_tip = 0x7f100117;
    public static int pip = 0x7f100118;
    public static int please_reselect_photo_tip = 0x7f100119;
    public static int ratio = 0x7f100127;
    public static int right = 0x7f10012b;
    public static int rotate = 0x7f10012c;
    public static int rotate_left = 0x7f10012d;
    public static int rotate_right = 0x7f10012e;
    public static int save = 0x7f100136;
    public static int save_image_error_tip = 0x7f100137;
    /**
     * Six setting_feedback_ entries hold 0x7f10013f to 0x7f100144 and are separate from
     * agc_go_feedback earlier in the class.
     */
    public static int setting_feedback_app_name = 0x7f10013f;
    public static int setting_feedback_app_version = 0x7f100140;
    public static int setting_feedback_no_email_found = 0x7f100141;
    public static int setting_feedback_suggest_for = 0x7f100142;
    public static int setting_feedback_system_version = 0x7f100143;
    public static int setting_feedback_your_suggest = 0x7f100144;
    public static int setting_no_app_store_tip = 0x7f100145;
    public static int special_limited_offer = 0x7f10015a;
    public static int square = 0x7f10015b;
    public static int sticker = 0x7f10015d;
    public static int swap = 0x7f10015e;
    public static int template = 0x7f10015f;
    public static int text = 0x7f100160;
    /**
     * Five ucrop_ entries, 0x7f100164 to 0x7f100168, sit between text and up in name order.
     */
    public static int ucrop_error_input_data_is_absent = 0x7f100164;
    public static int ucrop_label_edit_photo = 0x7f100165;
    public static int ucrop_label_original = 0x7f100166;
    public static int ucrop_menu_crop = 0x7f100167;
    public static int ucrop_mutate_exception_hint = 0x7f100168;
    public static int up = 0x7f100169;
    /**
     * The vip_ block is the largest contiguous run in the class, 39 ids from 0x7f10016a to
     * 0x7f100190.
     */
    public static int vip_connect_google_error = 0x7f10016a;
    public static int vip_des_access_all = 0x7f10016b;
    public static int vip_des_access_all_no_ad = 0x7f10016c;
    public static int vip_des_more_pip = 0x7f10016d;
    public static int vip_des_more_sticker = 0x7f10016e;
    public static int vip_des_no_ad = 0x7f10016f;
    public static int vip_des_premium_effect = 0x7f100170;
    public static int vip_detail_des = 0x7f100171;
    public static int vip_func_background = 0x7f100172;
    public static int vip_func_collage = 0x7f100173;
    public static int vip_func_droste = 0x7f100174;
    public static int vip_func_filter = 0x7f100175;
    public static int vip_func_frame = 0x7f100176;
    public static int vip_func_glitch = 0x7f100177;
    public static int vip_func_no_ad = 0x7f100178;
    public static int vip_func_sketch = 0x7f100179;
    public static int vip_func_sticker = 0x7f10017a;
    public static int vip_get_product_google_error = 0x7f10017b;
    public static int vip_is_vip_tip = 0x7f10017c;
    public static int vip_one_time_purchase_price = 0x7f10017d;
    public static int vip_purchase_success_tip = 0x7f10017e;
    public static int vip_restore_success_is_not_vip_tip = 0x7f10017f;
    public static int vip_restore_success_is_vip_tip = 0x7f100180;
    public static int vip_sub_des = 0x7f100181;
    public static int vip_sub_des_month = 0x7f100182;
    public static int vip_sub_des_week = 0x7f100183;
    public static int vip_sub_des_year = 0x7f100184;
    public static int vip_sub_new_user_describe = 0x7f100185;
    public static int vip_sub_new_user_describe2 = 0x7f100186;
    public static int vip_sub_new_user_free = 0x7f100187;
    public static int vip_sub_old_user_describe = 0x7f100188;
    public static int vip_sub_old_user_free = 0x7f100189;
    /**
     * vip_sub_price_ has seven entries, 0x7f10018a to 0x7f100190. Its week, month and year
     * variants are separate from vip_sub_des_week, vip_sub_des_month and vip_sub_des_year, so
     * price and description text for one plan come from two different ids.
     */
    public static int vip_sub_price_3_free_try = 0x7f10018a;
    public static int vip_sub_price_7_free_try = 0x7f10018b;
    public static int vip_sub_price_month = 0x7f10018c;
    public static int vip_sub_price_offer1 = 0x7f10018d;
    public static int vip_sub_price_offer2 = 0x7f10018e;
    public static int vip_sub_price_week = 0x7f10018f;
    public static int vip_sub_price_year = 0x7f100190;
    /**
     * zoom_in and zoom_out close the class with its two highest ids, 0x7f100192 and 0x7f100193.
     */
    public static int zoom_in = 0x7f100192;
    public static int zoom_out = 0x7f100193;
}
