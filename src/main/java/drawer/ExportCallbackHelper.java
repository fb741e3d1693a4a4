package drawer;

import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.core.view.PACollageView;

/**
 * Shared bodies of export callback methods.
 */
public class ExportCallbackHelper {

    /** Export progress is not shown anywhere, so this does nothing. */
    public static void notifyProgress(PACollageView.ExportCallback callback, int progress) {
    }
}
