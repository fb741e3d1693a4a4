package app.listener;

import android.graphics.Bitmap;

import app.render.ImageController;

import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.core.PASquareView;

/**
 * Hands each rendered bitmap to the square view. The render thread already calls back on the main
 * thread.
 */
public class ImageLoadListener implements ImageController.RenderCallback {
    private final PASquareView view;

    public ImageLoadListener(PASquareView view) {
        this.view = view;
    }

    /**
     * Nothing is shown while rendering; only the finished bitmap is passed on.
     */
    @Override
    public void onRenderStart() {
    }

    @Override
    public void onRenderDone(Bitmap bitmap) {
        // The render thread calls back on the main thread, so the view is updated directly here.
        PASquareView.onImageProcessed(view, bitmap);
    }
}
