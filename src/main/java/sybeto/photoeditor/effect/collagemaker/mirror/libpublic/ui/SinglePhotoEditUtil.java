/*
 * Offers a static clearListener hook whose body does nothing.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

public abstract class SinglePhotoEditUtil {
    public static void clearListener(SinglePhotoEditView.SinglePhotoEditListener listener) {
    }
}
