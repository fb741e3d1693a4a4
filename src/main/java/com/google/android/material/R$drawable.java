/*
 * Maps each drawable name to an int identifier through one public static field per name, with no
 * methods or logic of its own. Callers read a field by name and pass the int on wherever a
 * drawable id is expected. Values rise strictly in the same order as the names sort
 * alphabetically, and no two fields share a value. Every field is a non-final static, so these are
 * shared, mutable class state rather than compile-time constants.
 */
package com.google.android.material;

/**
 * Final, so it cannot be subclassed. It keeps no instance state, so all use goes through the
 * static fields and an instance would add nothing.
 */
public final class R$drawable {
    /**
     * The field is not final, so javac does not inline its value into classes that read it, and
     * each read loads the field at run time. For the same reason these names cannot appear as
     * switch case labels or annotation arguments. Every value in the table begins with 0x7f, so
     * each one is a positive int and none is zero.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static int abc_action_bar_item_background_material = 0x7f070029;
    /**
     * The values are not contiguous. This one is 0x7f070043 and the previous one is 0x7f070029, a
     * gap of 0x1a (26), so code must never derive one id by adding an offset to another.
     */
    public static int abc_btn_borderless_material = 0x7f070043;
    public static int abc_btn_check_material = 0x7f070044;
    public static int abc_btn_check_material_anim = 0x7f070045;
    /**
     * The numeric suffixes are part of the names and sort as text. These two fields get the
     * consecutive ids 0x7f070046 and 0x7f070047 only because nothing sorts between them.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f070046;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f070047;
    public static int abc_btn_colored_material = 0x7f070048;
    /**
     * 0x7f07004a follows 0x7f070048 and skips 0x49, another hole in the sequence that a range
     * check or lookup must not assume away.
     */
    public static int abc_btn_default_mtrl_shape = 0x7f07004a;
    public static int abc_btn_radio_material = 0x7f070051;
    public static int abc_btn_radio_material_anim = 0x7f070052;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f070053;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f070054;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f070055;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f070056;
    public static int abc_cab_background_internal_bg = 0x7f070057;
    public static int abc_cab_background_top_material = 0x7f070058;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f070059;
    public static int abc_control_background_material = 0x7f07005c;
    public static int abc_dialog_material_background = 0x7f07005d;
    public static int abc_edit_text_material = 0x7f07005e;
    public static int abc_ic_ab_back_material = 0x7f070068;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f07006a;
    public static int abc_ic_clear_material = 0x7f07006c;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f07006d;
    public static int abc_ic_go_search_api_material = 0x7f07006e;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07006f;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f070070;
    public static int abc_ic_menu_overflow_material = 0x7f070071;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070072;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f070073;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f070074;
    public static int abc_ic_search_api_material = 0x7f070075;
    public static int abc_ic_voice_search_api_material = 0x7f070077;
    public static int abc_item_background_holo_dark = 0x7f070078;
    public static int abc_item_background_holo_light = 0x7f070079;
    public static int abc_list_divider_material = 0x7f07007a;
    public static int abc_list_divider_mtrl_alpha = 0x7f07007b;
    public static int abc_list_focused_holo = 0x7f07007c;
    public static int abc_list_longpressed_holo = 0x7f07007d;
    public static int abc_list_pressed_holo_dark = 0x7f07007e;
    public static int abc_list_pressed_holo_light = 0x7f07007f;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f070080;
    public static int abc_list_selector_background_transition_holo_light = 0x7f070081;
    public static int abc_list_selector_disabled_holo_dark = 0x7f070082;
    public static int abc_list_selector_disabled_holo_light = 0x7f070083;
    public static int abc_list_selector_holo_dark = 0x7f070084;
    public static int abc_list_selector_holo_light = 0x7f070085;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f070086;
    public static int abc_popup_background_mtrl_mult = 0x7f07008d;
    public static int abc_ratingbar_indicator_material = 0x7f070094;
    public static int abc_ratingbar_material = 0x7f070095;
    public static int abc_ratingbar_small_material = 0x7f070096;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f07009b;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07009c;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07009d;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f07009e;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f07009f;
    public static int abc_seekbar_thumb_material = 0x7f0700a4;
    public static int abc_seekbar_tick_mark_material = 0x7f0700a5;
    public static int abc_seekbar_track_material = 0x7f0700a6;
    public static int abc_spinner_mtrl_am_alpha = 0x7f0700be;
    public static int abc_spinner_textfield_background_material = 0x7f0700bf;
    public static int abc_star_black_48dp = 0x7f0700c0;
    public static int abc_star_half_black_48dp = 0x7f0700c1;
    public static int abc_switch_thumb_material = 0x7f0700c3;
    public static int abc_switch_track_mtrl_alpha = 0x7f0700c4;
    public static int abc_tab_indicator_material = 0x7f0700c5;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f0700c6;
    public static int abc_text_cursor_material = 0x7f0700c7;
    public static int abc_text_select_handle_left_mtrl = 0x7f0700c8;
    public static int abc_text_select_handle_middle_mtrl = 0x7f0700c9;
    public static int abc_text_select_handle_right_mtrl = 0x7f0700ca;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f0700cf;
    public static int abc_textfield_default_mtrl_alpha = 0x7f0700d0;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0700d1;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f0700d2;
    public static int abc_textfield_search_material = 0x7f0700d3;
    public static int abc_vector_test = 0x7f0700d4;
    /**
     * The avd_ and m3_avd_ fields whose names otherwise match are separate fields with separate
     * ids (0x7f0700e3 here, 0x7f070116 further down). Choosing one never selects the other.
     */
    public static int avd_hide_password = 0x7f0700e3;
    public static int avd_show_password = 0x7f0700e4;
    public static int btn_checkbox_checked_mtrl = 0x7f0700e5;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700e6;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0700e7;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700e8;
    public static int btn_radio_off_mtrl = 0x7f0700e9;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0700ea;
    public static int btn_radio_on_mtrl = 0x7f0700eb;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0700ec;
    /**
     * The jump from 0x7f0700ec on the previous line to 0x7f070100 here leaves 0x13 (19) unused
     * values between neighbouring fields.
     */
    public static int design_fab_background = 0x7f070100;
    public static int design_ic_visibility = 0x7f070101;
    public static int design_ic_visibility_off = 0x7f070102;
    public static int design_password_eye = 0x7f070103;
    public static int design_snackbar_background = 0x7f070104;
    /**
     * A further gap: 0x7f070104 to 0x7f070108 skips three values.
     */
    public static int ic_arrow_back_black_24 = 0x7f070108;
    public static int ic_clear_black_24 = 0x7f070109;
    public static int ic_clock_black_24dp = 0x7f07010a;
    public static int ic_keyboard_black_24dp = 0x7f07010b;
    /**
     * The ic_m3_chip fields (0x7f07010d to 0x7f07010f) and the ic_mtrl_chip fields (0x7f070111 to
     * 0x7f070113) sit in separate runs because placement follows name order only.
     */
    public static int ic_m3_chip_check = 0x7f07010d;
    public static int ic_m3_chip_checked_circle = 0x7f07010e;
    public static int ic_m3_chip_close = 0x7f07010f;
    public static int ic_mtrl_checked_circle = 0x7f070110;
    public static int ic_mtrl_chip_checked_black = 0x7f070111;
    public static int ic_mtrl_chip_checked_circle = 0x7f070112;
    public static int ic_mtrl_chip_close_circle = 0x7f070113;
    public static int ic_search_black_24 = 0x7f070114;
    public static int m3_appbar_background = 0x7f070115;
    public static int m3_avd_hide_password = 0x7f070116;
    public static int m3_avd_show_password = 0x7f070117;
    public static int m3_password_eye = 0x7f070118;
    public static int m3_popupmenu_background_overlay = 0x7f070119;
    public static int m3_radiobutton_ripple = 0x7f07011a;
    public static int m3_selection_control_ripple = 0x7f07011b;
    public static int m3_tabs_background = 0x7f07011c;
    public static int m3_tabs_line_indicator = 0x7f07011d;
    public static int m3_tabs_rounded_line_indicator = 0x7f07011e;
    public static int m3_tabs_transparent_background = 0x7f07011f;
    public static int material_cursor_drawable = 0x7f070120;
    public static int material_ic_calendar_black_24dp = 0x7f070121;
    public static int material_ic_clear_black_24dp = 0x7f070122;
    public static int material_ic_edit_black_24dp = 0x7f070123;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f070124;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f070125;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070126;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f070127;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f070128;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f070129;
    public static int mtrl_bottomsheet_drag_handle = 0x7f07012a;
    /**
     * These ten checkbox fields fill 0x7f07012b through 0x7f070134 with no holes, one value per
     * field. Their names are close to one another, so a typo in a name can still compile against a
     * different but valid drawable and raise no error.
     */
    public static int mtrl_checkbox_button = 0x7f07012b;
    public static int mtrl_checkbox_button_checked_unchecked = 0x7f07012c;
    public static int mtrl_checkbox_button_icon = 0x7f07012d;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f07012e;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f07012f;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f070130;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f070131;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f070132;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070133;
    public static int mtrl_checkbox_button_unchecked_checked = 0x7f070134;
    public static int mtrl_dialog_background = 0x7f070135;
    public static int mtrl_dropdown_arrow = 0x7f070136;
    public static int mtrl_ic_arrow_drop_down = 0x7f070137;
    public static int mtrl_ic_arrow_drop_up = 0x7f070138;
    public static int mtrl_ic_cancel = 0x7f070139;
    public static int mtrl_ic_check_mark = 0x7f07013a;
    public static int mtrl_ic_checkbox_checked = 0x7f07013b;
    public static int mtrl_ic_checkbox_unchecked = 0x7f07013c;
    public static int mtrl_ic_error = 0x7f07013d;
    public static int mtrl_ic_indeterminate = 0x7f07013e;
    public static int mtrl_navigation_bar_item_background = 0x7f07013f;
    public static int mtrl_popupmenu_background = 0x7f070140;
    public static int mtrl_popupmenu_background_overlay = 0x7f070141;
    /**
     * The ten mtrl_switch_thumb fields occupy 0x7f070142 through 0x7f07014b contiguously. Suffix
     * order such as checked_pressed before checked_unchecked follows plain text sorting.
     */
    public static int mtrl_switch_thumb = 0x7f070142;
    public static int mtrl_switch_thumb_checked = 0x7f070143;
    public static int mtrl_switch_thumb_checked_pressed = 0x7f070144;
    public static int mtrl_switch_thumb_checked_unchecked = 0x7f070145;
    public static int mtrl_switch_thumb_pressed = 0x7f070146;
    public static int mtrl_switch_thumb_pressed_checked = 0x7f070147;
    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f070148;
    public static int mtrl_switch_thumb_unchecked = 0x7f070149;
    public static int mtrl_switch_thumb_unchecked_checked = 0x7f07014a;
    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f07014b;
    public static int mtrl_switch_track = 0x7f07014c;
    public static int mtrl_switch_track_decoration = 0x7f07014d;
    public static int mtrl_tabs_default_indicator = 0x7f07014e;
    /**
     * This is the largest gap in the table. From 0x7f07014e on the previous line to 0x7f0701a3
     * here is 0x55, that is 419 minus 334, or 85 unused values.
     */
    public static int navigation_empty_icon = 0x7f0701a3;
    public static int notification_action_background = 0x7f0701a4;
    public static int notification_bg = 0x7f0701a5;
    public static int notification_bg_low = 0x7f0701a6;
    public static int notification_bg_low_normal = 0x7f0701a7;
    public static int notification_bg_low_pressed = 0x7f0701a8;
    public static int notification_bg_normal = 0x7f0701a9;
    public static int notification_bg_normal_pressed = 0x7f0701aa;
    public static int notification_icon_background = 0x7f0701ab;
    public static int notification_template_icon_bg = 0x7f0701ac;
    public static int notification_template_icon_low_bg = 0x7f0701ad;
    public static int notification_tile_bg = 0x7f0701ae;
    public static int notify_panel_notification_icon_bg = 0x7f0701af;
    public static int test_level_drawable = 0x7f0701b0;
    /**
     * These are plain, non-volatile statics. An assignment made by one thread after class
     * initialisation is not guaranteed visible to reads on another thread without separate
     * synchronisation, although each int write is itself atomic.
     */
    public static int tooltip_frame_dark = 0x7f0701b1;
    /**
     * The last and largest value, 0x7f0701b2, is still below Integer.MAX_VALUE (0x7fffffff). The
     * whole table therefore fits in a signed int, and comparing any two ids by subtraction cannot
     * overflow.
     */
    public static int tooltip_frame_light = 0x7f0701b2;
}
