/*
 * Gives each style and theme resource of this library an integer id, for Android calls that take a
 * style or theme id, such as the Dialog constructor that accepts a theme. Fields are sorted by
 * character code with ids rising alongside. The three capitalized dialog themes therefore come
 * before style_all_btn, and the ucrop_ entries come last.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

public final class R$style {
    public static int DarkDialogTheme = 0x7f110120;
    public static int RateDialogTheme = 0x7f110144;
    public static int TransparentDialogTheme = 0x7f1102e0;
    public static int style_all_btn = 0x7f110457;
    public static int style_circle_progress_bar = 0x7f110458;
    public static int style_makeover_vip_checked = 0x7f110459;
    public static int style_makeover_vip_txt = 0x7f11045a;
    public static int style_seekbar = 0x7f11045b;
    public static int style_square_bottom_btn = 0x7f11045e;
    public static int style_square_bottom_ic = 0x7f11045f;
    public static int style_square_bottom_txt = 0x7f110460;
    public static int style_vip_describe_txt = 0x7f110465;
    public static int style_vip_lock_flag_view = 0x7f110466;
    public static int style_vip_test_func_txt = 0x7f110467;
    public static int ucrop_ImageViewWidgetIcon = 0x7f110468;
    public static int ucrop_TextViewCropAspectRatio = 0x7f110469;
    public static int ucrop_TextViewWidgetText = 0x7f11046a;
    public static int ucrop_WrapperIconState = 0x7f11046b;
    public static int ucrop_WrapperRotateButton = 0x7f11046c;
}
