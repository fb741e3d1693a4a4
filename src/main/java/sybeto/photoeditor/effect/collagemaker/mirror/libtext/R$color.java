/*
 * Integer resource identifiers for the text library's colors, one public static field per entry.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$color {
	public static int color_font_normal = 2131034170;
	public static int color_font_selected = 2131034171;
	public static int color_gallery_pointer = 2131034172;
	public static int color_select_rectangle = 2131034173;
	public static int color_text = 2131034174;
}
