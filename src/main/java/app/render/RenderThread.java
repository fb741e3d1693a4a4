/*
 * Owns the renderer and compositor for ImageController and runs a loop: rebuild the compositor if
 * the source changed, draw one frame, copy it into the source bitmap, then wait on the lock for
 * startRendering or cancel. setSource swaps in a new renderer and marks the state dirty, and the
 * loop destroys the replaced one on its own thread. The thread is started by the first
 * startRendering.
 */
package app.render;

import effect.EffectLayer;

import geometry.Orientation;

import gl.EffectRenderer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** Renders on a background thread and reports start and completion on the main thread. */
class RenderThread extends Thread {
  /**
   * The lock guards cancelled, idle and a source change; notifyAll on it wakes the render loop.
   */
  private boolean cancelled = false;
  private ImageController.RenderCallback callback;
  private Compositor compositor;
  /**
   * Set by setSource and cleared by the loop once it has rebuilt the compositor for the new
   * source.
   */
  private volatile boolean dirty;
  private boolean idle = true;
  private Handler handler = new Handler(Looper.getMainLooper());
  private final Object lock = new Object();
  /**
   * Renderer replaced by setSource; the loop destroys it when it handles the dirty flag.
   */
  private EffectRenderer oldRenderer;
  /**
   * Guards against calling start twice, which Thread rejects with IllegalThreadStateException.
   */
  private boolean started = false;
  private Bitmap source;
  private EffectRenderer renderer;

  private void releaseRenderers() {
    // Only while dirty is still set has the loop not yet destroyed oldRenderer; otherwise it was
    // destroyed already.
    if (dirty && oldRenderer != null) {
      if (oldRenderer.getOutput() != null) {
        oldRenderer.getOutput().release();
      }
      oldRenderer.destroy();
    }
    if (renderer != null) {
      if (renderer.getOutput() != null) {
        renderer.getOutput().release();
      }
      renderer.destroy();
    }

    if (compositor != null) {
      compositor.release();
    }
  }

  private void notifyRenderStart() {
    if (callback != null) {
      callback.onRenderStart();
    }
  }

  private void notifyRenderDone() {
    if (callback != null) {
      callback.onRenderDone(source);
    }
  }

  private void clearCallback() {
    callback = null;
  }

  void cancel() {
    // Cleared first so start and done callbacks already posted to the main thread find no callback
    // and do nothing.
    clearCallback();
    synchronized (lock) {
      cancelled = true;
      lock.notifyAll();
    }
  }

  Bitmap getSource() {
    return source;
  }

  public EffectRenderer getRenderer() {
    return renderer;
  }

  void startRendering() {
    synchronized (lock) {
      // Setting idle false before the loop waits means a request made during a frame is not lost:
      // the loop skips the wait and draws again.
      idle = false;
      lock.notifyAll();
    }
    if (!started) {
      started = true;
      start();
    }
  }

  void setSource(Bitmap source) {
    if (source == null) {
      return;
    }
    synchronized (lock) {
      if (source != this.source) {
        this.source = source;
        // A renderer replaced before the loop handled the last change never drew, so the one the
        // compositor still holds stays the one to destroy.
        if (!dirty) {
          oldRenderer = renderer;
        }
        // The new renderer starts with an empty layer; ImageController applies the real layer
        // after getRenderer.
        renderer = new EffectRenderer(new EffectLayer());
        renderer.setRotation(Orientation.NORMAL, false, false);
        dirty = true;
      }
    }
  }

  void setCallback(ImageController.RenderCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    while (true) {
      synchronized (lock) {
        if (dirty) {
          if (oldRenderer != null) {
            if (oldRenderer.getOutput() != null) {
              oldRenderer.getOutput().release();
            }
            oldRenderer.destroy();
          }

          if (compositor != null) {
            compositor.release();
          }

          if (dirty) {
            dirty = false;
          }
          // The compositor takes the source's size, so a size change always comes with a matching
          // compositor.
          compositor = new Compositor(source.getWidth(), source.getHeight());
          compositor.setRenderer(renderer);
        }
      }

      handler.post(() -> notifyRenderStart());
      compositor.drawFrame();
      // The frame overwrites the source copy's pixels, and that bitmap is what onRenderDone
      // receives.
      compositor.readInto(source);
      handler.post(() -> notifyRenderDone());
      synchronized (lock) {
        if (cancelled) {
          this.releaseRenderers();
          break;
        }

        try {
          if (idle) {
            lock.wait();
          }
          // Resetting idle means each startRendering buys one more frame before the next wait.
          idle = true;
          // A cancel that woke the wait ends the loop after releasing the renderers and
          // compositor.
          if (cancelled) {
            this.releaseRenderers();
            break;
          }

        } catch (InterruptedException e) {
          e.printStackTrace();
          // An interrupt also releases the renderers and compositor before the thread ends.
          this.releaseRenderers();
          return;
        }
      }
    }
  }
}
