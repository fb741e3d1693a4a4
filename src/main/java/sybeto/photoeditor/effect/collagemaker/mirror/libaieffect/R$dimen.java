/*
 * Holds integer resource IDs for this library's dimension values, which code passes to the
 * platform resource lookup to get sizes for cards, margins and picker banners.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect;

public final class R$dimen {
  public static int home_card_corner = 0x7f0700a9;

  public static int home_magic_item_height = 0x7f0700ab;

  public static int home_magic_item_width = 0x7f0700ac;

  public static int home_margin = 0x7f0700ad;

  public static int item_margin = 0x7f0700af;

  public static int picker_banner_height = 0x7f07031b;

  public static int picker_banner_margin = 0x7f07031c;

  public static int picker_banner_width = 0x7f07031d;
}
