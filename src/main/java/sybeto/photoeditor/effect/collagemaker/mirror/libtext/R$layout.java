/*
 * Integer resource identifiers for the text library's layout files, which LayoutInflater.inflate
 * takes, as the color adjust view does with abc_view_adjust_color.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$layout {
	public static int abc_item_font_list = 2131427376;
	public static int abc_view_adjust = 2131427407;
	public static int abc_view_adjust_color = 2131427408;
	public static int abc_view_adjust_shadow = 2131427409;
	public static int abc_view_colorgallery = 2131427413;
	public static int abc_view_edit_text = 2131427415;
}
