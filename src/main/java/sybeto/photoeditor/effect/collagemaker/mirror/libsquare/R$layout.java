/*
 * Maps six layout names to integer resource ids as public static, non-final int fields, listed in
 * ascending value order.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare;

public final class R$layout {
    public static int abc_activity_square = 2131427343;
    public static int abc_dlg_square_melrivan = 2131427365;
    public static int abc_item_square_melrivan_list = 2131427387;
    public static int abc_view_func_square_melrivan = 2131427426;
    public static int abc_view_func_square_edit = 2131427427;
    public static int abc_view_square_bottom_bar = 2131427430;
}
