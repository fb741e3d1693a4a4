/*
 * Integer resource identifiers for the text library's strings, named for text color, alpha, shadow
 * and stroke adjustment.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$string {
	public static int adjust_text_color = 2131755045;
	public static int txt_adjust_alpha = 2131755361;
	public static int txt_adjust_shadow = 2131755362;
	public static int txt_adjust_stroke = 2131755363;
}
