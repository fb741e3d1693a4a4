/*
 * Integer resource identifiers for the text library's dimensions, such as margins, text sizes,
 * shadow offsets and underline widths. Code passes them to Resources.getDimension to get a pixel
 * value, as the color adjust view does with basic_color_gallery_h.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$dimen {
	public static int basic_color_gallery_h = 2131099731;
	public static int basic_content_margin = 2131099732;
	public static int basic_text_size = 2131099733;
	public static int eidt_text_screen_proportion = 2131099801;
	public static int font_layout_h = 2131099807;
	public static int font_text_size = 2131099808;
	public static int shadow_dx = 2131100450;
	public static int shadow_dy = 2131100451;
	public static int shadow_radius = 2131100452;
	public static int show_text_padding = 2131100453;
	public static int side_traces_width = 2131100454;
	public static int text_offset = 2131100456;
	public static int underlines_dashed_w = 2131100483;
	public static int underlines_space_w = 2131100484;
}
