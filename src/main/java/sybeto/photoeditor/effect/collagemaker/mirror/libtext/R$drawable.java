/*
 * Integer resource identifiers for the text library's drawables, one public static field per
 * image. They cover text tab icons, some with _n or _s suffixed variants beside the plain names,
 * and sticker icons for delete, edit, mirror and zoom.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$drawable {
	public static int abc_text_tab_adjust_n = 2131165387;
	public static int abc_text_tab_close_n = 2131165388;
	public static int abc_text_tab_keyborad_n = 2131165389;
	public static int abc_text_tab_text_n = 2131165390;
	public static int nabc_sticker_delete = 2131165588;
	public static int nabc_sticker_edit = 2131165589;
	public static int nabc_sticker_mirror = 2131165590;
	public static int nabc_sticker_zoom = 2131165591;
	public static int nabc_text_tab_adjust = 2131165592;
	public static int nabc_text_tab_adjust_s = 2131165593;
	public static int nabc_text_tab_close = 2131165594;
	public static int nabc_text_tab_key = 2131165595;
	public static int nabc_text_tab_keyborad_s = 2131165596;
	public static int nabc_text_tab_text = 2131165597;
	public static int nabc_text_tab_text_s = 2131165598;
}
