/*
 * Gives each dimension resource of this library an integer id. Code hands an id to the Android
 * resources API, which returns the size that resource defines. Fields are sorted by name, and ids
 * increase in the same order from 0x7f060051 to 0x7f060346.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

/**
 * As in the other resource classes here, the fields are non-final ints, so a switch over dimension
 * ids cannot use them as case labels.
 */
public final class R$dimen {
    public static int activity_horizontal_margin = 0x7f060051;
    public static int common_bottom_func_view_height = 0x7f06005c;
    /**
     * default_crop_frame_stoke_width and ucrop_default_crop_frame_stoke_width below are distinct
     * resources with distinct ids, 0x7f060065 and 0x7f060331. The two grid stroke widths work the
     * same way, so which size a view gets depends on the exact field it passes.
     */
    public static int default_crop_frame_stoke_width = 0x7f060065;
    public static int default_crop_grid_stoke_width = 0x7f060066;
    public static int filter_icon_height = 0x7f06009d;
    public static int filter_icon_width = 0x7f06009e;
    public static int libui_barmainview_title_txtsize = 0x7f0600b3;
    public static int libui_barview_bottom_margin = 0x7f0600b4;
    public static int libui_bottom_title_bar_height = 0x7f0600b5;
    public static int libui_cancel_icon_width = 0x7f0600b6;
    public static int libui_func_bar_height = 0x7f0600b7;
    public static int libui_ok_icon_width = 0x7f0600b8;
    public static int text_h2 = 0x7f060327;
    public static int ucrop_default_crop_frame_stoke_width = 0x7f060331;
    public static int ucrop_default_crop_grid_stoke_width = 0x7f060332;
    public static int ucrop_default_crop_rect_corner_touch_area_line_length = 0x7f060333;
    public static int ucrop_default_crop_rect_corner_touch_threshold = 0x7f060334;
    public static int ucrop_default_crop_rect_min_size = 0x7f060335;
    public static int ucrop_height_crop_aspect_ratio_text = 0x7f060336;
    public static int ucrop_height_divider_shadow = 0x7f060337;
    public static int ucrop_height_horizontal_wheel_progress_line = 0x7f060338;
    public static int ucrop_height_wrapper_controls = 0x7f060339;
    public static int ucrop_height_wrapper_states = 0x7f06033a;
    public static int ucrop_margin_horizontal_wheel_progress_line = 0x7f06033b;
    public static int ucrop_margit_top_widget_text = 0x7f06033c;
    public static int ucrop_padding_crop_frame = 0x7f06033d;
    public static int ucrop_progress_size = 0x7f06033e;
    public static int ucrop_size_dot_scale_text_view = 0x7f06033f;
    public static int ucrop_size_wrapper_rotate_button = 0x7f060340;
    public static int ucrop_text_size_widget_text = 0x7f060341;
    public static int ucrop_width_horizontal_wheel_progress_line = 0x7f060342;
    public static int vip_continue_btn_margin = 0x7f060345;
    public static int vip_features_describe_margin = 0x7f060346;
}
