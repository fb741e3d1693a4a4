package gl;

import effect.EffectLayer;

import geometry.Orientation;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPU effect renderer (its shader files are not here): it runs the layer's CPU
 * routine on the image. The output is the rendered bitmap, not a GPU frame buffer.
 */
public class EffectRenderer {
    private volatile EffectLayer layer;
    private volatile Bitmap image;
    private Output output;

    public EffectRenderer(EffectLayer layer) {
        this.layer = layer;
    }

    public void setLayer(EffectLayer layer) {
        this.layer = layer;
    }

    /** The second argument (recycle after the GPU upload) has no use here. */
    public void setImage(Bitmap image, boolean recycle) {
        this.image = image;
    }

    /** The CPU output needs no turning, so the orientation is not used. */
    public void setRotation(Orientation orientation, boolean flipHorizontal, boolean flipVertical) {
    }

    /** Runs the layer on the image; the result stays the output until released. */
    public Output render() {
        output = new Output(layer.apply(image));
        return output;
    }

    public Output getOutput() {
        return output;
    }

    public void destroy() {
        output = null;
    }

    public static class Output {
        private Bitmap bitmap;

        Output(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void release() {
            bitmap = null;
        }
    }
}
