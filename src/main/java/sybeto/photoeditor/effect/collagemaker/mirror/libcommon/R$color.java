/*
 * Gives each color resource of this library an integer id, sorted by name with ids rising
 * alongside. Code passes an id to the Android resources API to get the color. The id is a lookup
 * key, not an ARGB value, so it cannot stand in for the color itself.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

/**
 * None of the fields is final, so they are not compile-time constants. They cannot serve as switch
 * case labels or annotation values, and each use reads the field at run time.
 */
public final class R$color {
    public static int alpha_white = 0x7f05001b;
    public static int black = 0x7f050022;
    public static int black_ripple_color = 0x7f050023;
    public static int color_default_crop_frame = 0x7f050037;
    public static int color_default_crop_grid = 0x7f050038;
    public static int color_default_dimmed = 0x7f050039;
    public static int func_view_bg_color = 0x7f050078;
    public static int main_ad_color = 0x7f050217;
    public static int main_color_blue = 0x7f050218;
    public static int main_color_gray = 0x7f050219;
    public static int main_color_white = 0x7f05021a;
    public static int photo_list_item_pressed_color = 0x7f0502f0;
    public static int photo_list_item_ripple_color = 0x7f0502f1;
    public static int sticker_pager_bg_color = 0x7f050301;
    public static int transparent = 0x7f05030a;
    public static int ucrop_color_crop_background = 0x7f05030b;
    public static int ucrop_color_default_crop_frame = 0x7f05030c;
    public static int ucrop_color_default_crop_grid = 0x7f05030d;
    public static int ucrop_color_default_dimmed = 0x7f05030e;
    public static int ucrop_color_default_logo = 0x7f05030f;
    public static int ucrop_color_progress_wheel_line = 0x7f050310;
    public static int ucrop_color_statusbar = 0x7f050311;
    public static int ucrop_color_toolbar = 0x7f050312;
    public static int ucrop_color_toolbar_widget = 0x7f050313;
    public static int ucrop_color_widget = 0x7f050314;
    public static int ucrop_color_widget_active = 0x7f050315;
    public static int ucrop_color_widget_background = 0x7f050316;
    public static int ucrop_color_widget_text = 0x7f050317;
    public static int vip_describe_alpha_bg_color = 0x7f050318;
    public static int white = 0x7f050319;
    public static int white_ripple_color = 0x7f05031a;
}
