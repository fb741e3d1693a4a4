/*
 * Holds integer resource IDs for this library's layout files, which activities, list items and
 * dialogs inflate by passing one of these values.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect;

public final class R$layout {
  public static int abc_acy_ai_main = 0x7f0c0010;

  public static int abc_acy_ai_picker = 0x7f0c0011;

  public static int abc_acy_ai_process = 0x7f0c0012;

  public static int abc_ai_group_item = 0x7f0c0013;

  public static int abc_ai_magic_item = 0x7f0c0014;

  public static int abc_ai_picker_banner_item = 0x7f0c0015;

  public static int abc_dlg_ai_process = 0x7f0c0023;

  public static int abc_dlg_ai_saving = 0x7f0c0024;
}
