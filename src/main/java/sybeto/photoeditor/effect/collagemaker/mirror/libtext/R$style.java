/*
 * Integer resource identifier for the text library's single style, style_switch.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libtext;

public final class R$style {
	public static int style_switch = 2131821668;
}
