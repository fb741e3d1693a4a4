/*
 * Maps five style names to integer resource ids as public static, non-final int fields in
 * ascending value order.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare;

public final class R$style {
    public static int style_square_adjust_btn = 2131821660;
    public static int style_square_adjust_ic = 2131821661;
    public static int style_square_edit_btn = 2131821665;
    public static int style_square_edit_ic = 2131821666;
    public static int style_square_edit_txt = 2131821667;
}
