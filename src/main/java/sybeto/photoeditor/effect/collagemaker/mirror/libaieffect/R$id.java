/*
 * Holds integer IDs for the views declared in this library's layouts. Code passes them to view
 * lookups to reach buttons, image views, text views, lists and containers after a layout has been
 * inflated.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect;

public final class R$id {
  /**
   * A name here matches an id given to a view in a layout. A lookup made with an ID that the
   * inflated layout does not contain finds no view, so each lookup has to run against the layout
   * that declares that ID.
   */
  public static int base_view = 0x7f09005e;

  public static int btn_add_one_photo = 0x7f09007a;

  public static int btn_add_photo1 = 0x7f09007c;

  public static int btn_add_photo2 = 0x7f09007d;

  public static int btn_back = 0x7f090081;

  public static int btn_continue = 0x7f090090;

  public static int btn_contrast = 0x7f090091;

  public static int btn_enhance_photo = 0x7f090098;

  public static int btn_remove_watermark = 0x7f0900ac;

  public static int btn_renew_photo = 0x7f0900ad;

  public static int btn_reselect1 = 0x7f0900ae;

  public static int btn_reselect2 = 0x7f0900af;

  public static int btn_reselect_one_photo = 0x7f0900b0;

  public static int btn_save = 0x7f0900b5;

  public static int card_choose_one_photo = 0x7f0900d5;

  public static int card_choose_photo1 = 0x7f0900d6;

  public static int card_choose_photo2 = 0x7f0900d7;

  public static int cartoon_style_group_container = 0x7f0900d9;

  public static int iv_magic = 0x7f090170;

  public static int iv_ori = 0x7f090171;

  public static int iv_ori1 = 0x7f090172;

  public static int iv_ori2 = 0x7f090173;

  public static int iv_preview = 0x7f090174;

  public static int iv_toon_style_ori = 0x7f09017b;

  public static int iv_toon_style_preview = 0x7f09017c;

  public static int list_cartoon_style = 0x7f09018b;

  public static int ori_view = 0x7f0901ed;

  public static int preview_banner = 0x7f090206;

  public static int root = 0x7f090213;

  public static int top_bar = 0x7f09029c;

  public static int txt_ai_tools_name = 0x7f0902ac;

  public static int txt_cartoon_style_group_name = 0x7f0902af;

  public static int txt_choose_photo = 0x7f0902b0;

  public static int txt_choose_two_photo = 0x7f0902b1;

  public static int txt_collage_photo = 0x7f0902b2;

  public static int txt_container = 0x7f0902b3;

  public static int txt_couple_photo = 0x7f0902b5;

  public static int txt_loading_progress = 0x7f0902bb;

  public static int txt_magic_name = 0x7f0902bc;

  public static int txt_top_name = 0x7f0902cb;
}
