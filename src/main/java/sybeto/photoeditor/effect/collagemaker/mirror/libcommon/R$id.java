/*
 * Gives each view id used by this library's layouts an integer value, sorted by name with values
 * rising from 0x7f08000f to 0x7f0802e3. Code finds a view by passing one of these ids to
 * findViewById on an activity, dialog or view. That call searches only that hierarchy and returns
 * null when no view there carries the id, so an id defined here is not necessarily present in
 * every layout.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

/**
 * The fields are non-final, so they are not constant expressions. A click handler cannot switch on
 * view ids with these as case labels and compares them with if-else instead.
 */
public final class R$id {
    public static int access_limit_tip = 0x7f08000f;
    public static int activity_share = 0x7f080044;
    public static int adjust_content = 0x7f080046;
    public static int adjust_list = 0x7f080048;
    public static int alpha_bg_view = 0x7f08004e;
    public static int back_ad_container = 0x7f080059;
    public static int back_space_view = 0x7f08005a;
    public static int banner_name = 0x7f08005c;
    public static int black_circle = 0x7f080064;
    public static int black_rect = 0x7f080065;
    public static int blur_content = 0x7f080067;
    public static int blur_list = 0x7f080068;
    public static int blur_type_list = 0x7f080069;
    public static int border_color_list = 0x7f08006a;
    public static int bottom_bar = 0x7f08006c;
    public static int bottom_container = 0x7f08006f;
    public static int bottom_makeup_scroll_view = 0x7f080072;
    public static int btn_add_photo = 0x7f08007b;
    public static int btn_album = 0x7f080080;
    public static int btn_back = 0x7f080081;
    public static int btn_brush = 0x7f080089;
    /**
     * btn_cancel and btn_confirm are different ids from the bare cancel and confirm further down
     * (0x7f08008a versus 0x7f0800d3, and 0x7f08008f versus 0x7f0800f0). The name a layout uses
     * decides which field finds its view.
     */
    public static int btn_cancel = 0x7f08008a;
    public static int btn_clear = 0x7f08008c;
    public static int btn_close = 0x7f08008d;
    public static int btn_confirm = 0x7f08008f;
    public static int btn_continue = 0x7f080090;
    public static int btn_contrast = 0x7f080091;
    public static int btn_crop = 0x7f080092;
    public static int btn_delete = 0x7f080093;
    public static int btn_eraser = 0x7f080099;
    public static int btn_filter = 0x7f08009b;
    public static int btn_flip = 0x7f08009c;
    public static int btn_free_for_new_user = 0x7f08009e;
    public static int btn_gallery = 0x7f0800a1;
    public static int btn_glitch = 0x7f0800a2;
    public static int btn_leak = 0x7f0800a3;
    public static int btn_manage = 0x7f0800a4;
    public static int btn_mirror = 0x7f0800a5;
    public static int btn_redo = 0x7f0800ab;
    public static int btn_rotate_left = 0x7f0800b3;
    public static int btn_rotate_right = 0x7f0800b4;
    /**
     * The five star button ids happen to be consecutive, 0x7f0800ba to 0x7f0800be, only because
     * their names sort together. Nothing in this class promises that, so a loop over the stars can
     * build an array of the five fields rather than add an offset to btn_star_1.
     */
    public static int btn_star_1 = 0x7f0800ba;
    public static int btn_star_2 = 0x7f0800bb;
    public static int btn_star_3 = 0x7f0800bc;
    public static int btn_star_4 = 0x7f0800bd;
    public static int btn_star_5 = 0x7f0800be;
    public static int btn_start = 0x7f0800bf;
    public static int btn_swap = 0x7f0800c1;
    public static int btn_translate_bottom = 0x7f0800c4;
    public static int btn_translate_left = 0x7f0800c5;
    public static int btn_translate_right = 0x7f0800c6;
    public static int btn_translate_top = 0x7f0800c7;
    public static int btn_undo = 0x7f0800c8;
    public static int btn_vip_close = 0x7f0800ca;
    public static int btn_zoom_in = 0x7f0800cb;
    public static int btn_zoom_out = 0x7f0800cc;
    public static int bucket_list = 0x7f0800cd;
    public static int cancel = 0x7f0800d3;
    public static int card_continue = 0x7f0800d8;
    public static int checked_view = 0x7f0800e3;
    public static int circle_dot = 0x7f0800e6;
    public static int click_view = 0x7f0800e8;
    public static int confirm = 0x7f0800f0;
    /**
     * If two views in the same searched hierarchy share an id, findViewById returns the first one
     * it meets. Generic ids such as content, name, icon, cancel and confirm therefore find the
     * intended view only when each appears once in that tree.
     */
    public static int content = 0x7f0800f3;
    public static int content_list = 0x7f0800f5;
    public static int continue_content = 0x7f0800f7;
    public static int continue_loading = 0x7f0800f8;
    /**
     * double_seekbar_adjust_glitch_progress and single_seekbar_adjust_glitch_progress are separate
     * ids, 0x7f080113 and 0x7f080253, that sort far apart, so code reaching either seekbar must
     * name the exact field.
     */
    public static int double_seekbar_adjust_glitch_progress = 0x7f080113;
    public static int double_seekbar_adjust_progress = 0x7f080114;
    public static int filter_content = 0x7f080132;
    public static int filter_pager_indicator = 0x7f080133;
    public static int frame_content = 0x7f080141;
    public static int func_content = 0x7f080144;
    public static int func_name = 0x7f080145;
    public static int graffiti_color_list = 0x7f08014b;
    public static int icon = 0x7f08015a;
    public static int icon_container = 0x7f08015b;
    public static int imageView = 0x7f080162;
    public static int image_view_crop = 0x7f080163;
    public static int item_frame = 0x7f08016a;
    public static int item_glitch = 0x7f08016b;
    public static int item_none = 0x7f08016c;
    public static int iv_icon = 0x7f08016e;
    public static int iv_indicator = 0x7f08016f;
    public static int iv_rate = 0x7f080175;
    public static int iv_rate_close = 0x7f080176;
    /**
     * Share views come in iv_share_ and ll_share_ sets with their own ids. ll_share_more has no
     * iv_share_ partner and iv_share_back has no ll_share_ partner, so code pairing them by suffix
     * has to handle those two on their own.
     */
    public static int iv_share_back = 0x7f080177;
    public static int iv_share_facebook = 0x7f080178;
    public static int iv_share_instagram = 0x7f080179;
    public static int iv_share_twitter = 0x7f08017a;
    public static int iv_toon_style_ori = 0x7f08017b;
    public static int iv_toon_style_preview = 0x7f08017c;
    public static int light = 0x7f080184;
    public static int list_frame = 0x7f08018c;
    public static int list_glitch = 0x7f08018d;
    public static int list_leak = 0x7f080190;
    public static int list_scale = 0x7f080191;
    public static int ll_share_facebook = 0x7f080193;
    public static int ll_share_instagram = 0x7f080194;
    public static int ll_share_more = 0x7f080195;
    public static int ll_share_twitter = 0x7f080196;
    public static int loading_indicator_view = 0x7f080197;
    public static int ly_no_ads = 0x7f080198;
    public static int ly_vip_describe = 0x7f080199;
    public static int ly_vip_describe_placeview = 0x7f08019a;
    public static int mosaic_size_tip_view = 0x7f0801bd;
    public static int mosaic_size_tip_view_container = 0x7f0801be;
    public static int mosaic_touch_view = 0x7f0801bf;
    public static int name = 0x7f0801d9;
    public static int none_icon = 0x7f0801e5;
    public static int none_selected_view = 0x7f0801e6;
    public static int pager_bg = 0x7f0801f1;
    public static int pager_bg_indicator = 0x7f0801f2;
    public static int pager_filter = 0x7f0801f3;
    public static int pager_indicator = 0x7f0801f4;
    public static int pager_sticker = 0x7f0801f5;
    public static int photo_list = 0x7f080200;
    public static int rate_content = 0x7f08020a;
    public static int rate_hand = 0x7f08020b;
    public static int root_view = 0x7f080214;
    /**
     * Seven ids begin with seekbar: the plain seekbar plus six seekbar_adjust_ and seekbar_change_
     * variants. Each is matched to a view only by the layout that sets it.
     */
    public static int seekbar = 0x7f08023b;
    public static int seekbar_adjust_filter_progress = 0x7f08023c;
    public static int seekbar_adjust_frame_progress = 0x7f08023d;
    public static int seekbar_adjust_progress = 0x7f08023e;
    public static int seekbar_change_blur_size = 0x7f08023f;
    public static int seekbar_change_border_width = 0x7f080240;
    public static int seekbar_change_paint_width = 0x7f080243;
    public static int selected_photo_list = 0x7f080246;
    public static int selected_view = 0x7f080247;
    public static int share_ad_container = 0x7f080249;
    public static int share_ic_container = 0x7f08024a;
    public static int share_preview = 0x7f08024b;
    public static int share_touch_preview = 0x7f08024c;
    public static int single_seekbar_adjust_glitch_progress = 0x7f080253;
    public static int star_container = 0x7f080265;
    public static int swap_photo_tip = 0x7f080272;
    public static int textView = 0x7f080288;
    public static int top_bar = 0x7f08029c;
    public static int top_bar_placeview = 0x7f08029d;
    public static int tv_crop_wh = 0x7f0802a9;
    public static int tv_share_home = 0x7f0802aa;
    /**
     * The txt_ ids run from 0x7f0802ab to 0x7f0802ca in name order. txt_progress and
     * txt_progress_bg are separate ids, as are txt_name and banner_name.
     */
    public static int txt_access = 0x7f0802ab;
    public static int txt_blur_type_name = 0x7f0802ae;
    public static int txt_count = 0x7f0802b4;
    public static int txt_glitch = 0x7f0802b7;
    public static int txt_group_name = 0x7f0802b8;
    public static int txt_leak = 0x7f0802b9;
    public static int txt_limit_tip = 0x7f0802ba;
    public static int txt_loading_progress = 0x7f0802bb;
    public static int txt_name = 0x7f0802bd;
    public static int txt_need_change = 0x7f0802be;
    public static int txt_new_user_des = 0x7f0802bf;
    public static int txt_new_user_free = 0x7f0802c0;
    public static int txt_photo_count = 0x7f0802c2;
    public static int txt_progress = 0x7f0802c3;
    public static int txt_progress_bg = 0x7f0802c4;
    public static int txt_rate = 0x7f0802c5;
    public static int txt_select_photo_tip = 0x7f0802c7;
    public static int txt_size = 0x7f0802c8;
    public static int txt_sub_price = 0x7f0802c9;
    public static int txt_title = 0x7f0802ca;
    /**
     * An id carries no view type, so the type a caller expects from findViewById must match the
     * view the layout declares, or the cast fails at run time.
     */
    public static int ucv_content = 0x7f0802cd;
    public static int view_black_alpha = 0x7f0802d5;
    public static int view_continue_arrow_head = 0x7f0802d6;
    public static int view_loading = 0x7f0802d8;
    public static int view_overlay = 0x7f0802db;
    public static int view_thumb = 0x7f0802dd;
    public static int vip_banner = 0x7f0802e2;
    public static int vip_top_banner = 0x7f0802e3;
}
