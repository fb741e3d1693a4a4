/*
 * Integer resource identifiers for views inside the text library's layouts, passed to findViewById
 * to reach children after inflation. Like the other resource classes here, the fields are public
 * static but not final.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$id {
	public static int basic_color_layout = 2131230816;
	public static int basic_shadow_layout = 2131230817;
	public static int btn_bottom_adjust = 2131230853;
	public static int btn_bottom_close = 2131230854;
	public static int btn_bottom_keyboard = 2131230855;
	public static int btn_bottom_text = 2131230856;
	public static int button_basic_Stroke = 2131230927;
	public static int button_basic_shadow_switch = 2131230928;
	public static int button_basic_stroke_switch = 2131230929;
	public static int button_right_bottom_shadow = 2131230930;
	/**
	 * The color adjust view looks this up after inflating abc_view_adjust_color and keeps the
	 * result as its PAColorChooseView.
	 */
	public static int color_gallery_view = 2131230958;
	public static int editText1 = 2131231008;
	public static int edit_layout = 2131231010;
	public static int font_list = 2131231036;
	public static int font_name = 2131231037;
	public static int gallery = 2131231046;
	public static int linearLayout1 = 2131231112;
	public static int linear_layout = 2131231113;
	public static int list_layout = 2131231119;
	public static int pointer = 2131231234;
	public static int seekBar1 = 2131231290;
	public static int stoke_color_gallery_view = 2131231340;
	public static int textView1 = 2131231369;
	public static int text_basic_layout = 2131231370;
}
