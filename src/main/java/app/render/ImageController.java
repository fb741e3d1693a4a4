/*
 * Ties an effect layer and a source bitmap to a background RenderThread that draws the layer into
 * a copy of the bitmap. setBitmap hands the thread a new ARGB_8888 copy only when the size
 * changes, which also replaces the thread's renderer, and the current layer is reapplied to it.
 * requestRender starts or wakes the thread and stop cancels it. setBitmap needs to come before the
 * first requestRender, since the render loop sizes its compositor from the source.
 */
package app.render;

import effect.EffectChain;
import effect.EffectLayer;
import effect.RotatableLayer;

import geometry.Orientation;

import gl.EffectRenderer;

import android.graphics.Bitmap;

import java.util.List;

public class ImageController {

  public interface RenderCallback {
    void onRenderStart();

    void onRenderDone(Bitmap bitmap);
  }

  /**
   * Puts a rotatable layer back to normal orientation with no flips; other layers are left as they
   * are.
   */
  public static void resetItem(EffectLayer item) {
    if (item instanceof RotatableLayer) {
      ((RotatableLayer) item).setRotation(Orientation.NORMAL, false, false);
    }
  }

  private Bitmap bitmap;
  private volatile EffectLayer item;
  private EffectRenderer renderer;
  private RenderThread thread = new RenderThread();

  public void stop() {
    if (thread != null) {
      thread.cancel();
    }
  }

  public EffectLayer getItem() {
    return item;
  }

  public void requestRender() {
    thread.startRendering();
  }

  public void setItem(EffectLayer item) {
    this.item = item;
    resetItem(item);
    // Only the direct children of a chain are reset.
    if (item instanceof EffectChain) {
      EffectChain group = (EffectChain) item;
      List<EffectLayer> children = group.getLayers();
      for (int i = 0; i < children.size(); i++) {
        resetItem(children.get(i));
      }
    }
    if (renderer != null) {
      renderer.setLayer(item);
    }
  }

  public void setBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    this.bitmap = bitmap;

    // Compares with the thread's own copy: a same-size bitmap reuses the existing renderer and
    // compositor and only updates the image.
    Bitmap old = thread.getSource();
    if (old == null
        || bitmap.getWidth() != old.getWidth()
        || bitmap.getHeight() != old.getHeight()) {
      // A mutable copy is needed because the thread reads the rendered pixels back into it.
      thread.setSource(bitmap.copy(Bitmap.Config.ARGB_8888, true));

      renderer = thread.getRenderer();
      if (item != null) {
        renderer.setLayer(item);
      }
    }
    if (renderer != null) {
      renderer.setImage(bitmap, false);
    }
  }

  public void setCallback(RenderCallback callback) {
    thread.setCallback(callback);
  }
}
