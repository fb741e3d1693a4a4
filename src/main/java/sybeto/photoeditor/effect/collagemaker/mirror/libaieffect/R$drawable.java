/*
 * Holds integer resource IDs for this library's drawables, which code and layouts pass to the
 * platform resource lookup to get icons, button backgrounds and banner images.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect;

/**
 * The fields are static but not final, so they are read at run time rather than inlined, and none
 * of them can serve as a switch case label.
 */
public final class R$drawable {
  public static int abc_ai_add_photo_ic = 0x7f08002a;

  public static int abc_ai_btn_continue_txt = 0x7f08002b;

  public static int abc_ai_btn_contrast_bg = 0x7f08002c;

  public static int abc_ai_continue_btn_bg = 0x7f08002d;

  public static int abc_ai_continue_btn_bg_unable = 0x7f08002e;

  public static int abc_ai_contrast = 0x7f08002f;

  public static int abc_ai_dlg_process_bg = 0x7f080030;

  public static int abc_ai_name_gradient_bg = 0x7f080031;

  public static int abc_ai_picker_txt = 0x7f080032;

  public static int abc_ai_picker_txt_bg = 0x7f080033;

  public static int abc_ai_picker_txt_bg_sl = 0x7f080034;

  public static int abc_ai_reselect_btn_bg = 0x7f080035;

  public static int abc_ai_tools_banner_enhance = 0x7f080036;

  public static int abc_ai_tools_banner_restore = 0x7f080037;

  public static int abc_ai_tools_banner_watermark = 0x7f080038;
}
