/*
 * Holds the id of one integer resource, read via the Android resources API.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

public final class R$integer {
    public static int ucrop_progress_loading_anim_time = 0x7f090044;
}
