/*
 * Holds the id of one XML resource, remote_config_defaults, for APIs that take an XML resource id.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

public final class R$xml {
    public static int remote_config_defaults = 0x7f130004;
}
