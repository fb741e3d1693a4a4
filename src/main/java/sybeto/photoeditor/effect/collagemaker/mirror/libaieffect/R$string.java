/*
 * Holds integer resource IDs for this library's text: failure and tip messages, button labels, and
 * the display names of effect styles. Code passes one of these values to the platform string
 * lookup, which returns the text for the current locale.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect;

/**
 * Because these ints are not final, a switch statement cannot use them as case labels, so code
 * that maps a string ID to behavior has to compare with if-else.
 */
public final class R$string {
  public static int ai_process_fail_tip = 0x7f110028;

  public static int ai_process_network_error_tip = 0x7f110029;

  /**
   * Each field name is the name of its string resource and is used as it stands. Renaming a field
   * alone does not rename the resource, so code and resources must change together.
   */
  public static int animal_bawanglong = 0x7f110030;

  public static int animal_et = 0x7f110031;

  public static int animal_lion = 0x7f110032;

  public static int animal_monkey = 0x7f110033;

  public static int animal_tiger = 0x7f110034;

  public static int art_home = 0x7f110038;

  public static int art_home2 = 0x7f110039;

  public static int art_home3 = 0x7f11003a;

  public static int art_sketch = 0x7f11003b;

  public static int enhance_photo = 0x7f110064;

  public static int figure_3d = 0x7f11006e;

  public static int filter_3d = 0x7f110070;

  public static int filter_american = 0x7f110071;

  public static int filter_anime = 0x7f110072;

  public static int filter_chibi_3d = 0x7f110073;

  public static int filter_childill = 0x7f110074;

  public static int filter_clay = 0x7f110075;

  public static int filter_colored_pencil_ill = 0x7f110076;

  public static int filter_conan = 0x7f110077;

  public static int filter_crayon_draw = 0x7f110078;

  public static int filter_disney = 0x7f110079;

  public static int filter_doll = 0x7f11007a;

  public static int filter_ghibli = 0x7f11007b;

  public static int filter_lacquer_paint = 0x7f11007d;

  public static int filter_lego = 0x7f11007e;

  public static int filter_marvel = 0x7f11007f;

  public static int filter_oilpaint = 0x7f110080;

  public static int filter_pixar = 0x7f110081;

  public static int filter_powerpull_girls = 0x7f110082;

  public static int filter_q3d = 0x7f110083;

  public static int filter_rick = 0x7f110084;

  public static int filter_shinkai = 0x7f110085;

  public static int filter_simpsons = 0x7f110086;

  public static int filter_sketch = 0x7f110087;

  public static int filter_slamdunk = 0x7f110088;

  public static int filter_vintage = 0x7f110089;

  public static int no_pick_photo_tip = 0x7f110104;

  public static int please_reselect_photo_tip = 0x7f110119;

  public static int polaroid = 0x7f11011a;

  public static int polaroid2 = 0x7f11011b;

  public static int polaroid3 = 0x7f11011c;

  public static int polaroid4 = 0x7f11011d;

  public static int polaroid5 = 0x7f11011e;

  public static int polaroid6 = 0x7f11011f;

  public static int portrait = 0x7f110120;

  public static int portrait2 = 0x7f110121;

  public static int portrait3 = 0x7f110122;

  public static int portrait4 = 0x7f110123;

  public static int portrait5 = 0x7f110124;

  public static int qq_3d = 0x7f110126;

  public static int remove_watermark = 0x7f110128;

  public static int restore_photo = 0x7f110129;

  public static int restry = 0x7f11012a;

  public static int save = 0x7f110136;

  public static int save_image_error_tip = 0x7f110137;

  public static int snow_collage_three = 0x7f110154;

  public static int snow_collage_three2 = 0x7f110155;

  public static int snow_collage_three3 = 0x7f110156;

  public static int snow_collage_three4 = 0x7f110157;

  public static int snow_collage_two = 0x7f110158;

  public static int snow_night_collage_three = 0x7f110159;
}
