/*
 * Runs a bitmap through each added layer in turn, starting from the base layer's unchanged copy so
 * the source is not drawn into. Each layer's output becomes the next one's input, and an empty
 * chain returns just the copy.
 */
package effect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Layers applied one after the other, in the order they were added. */
public class EffectChain extends EffectLayer {
    private final List<EffectLayer> layers = new ArrayList<>();

    public void add(EffectLayer layer) {
        layers.add(layer);
    }

    public List<EffectLayer> getLayers() {
        return layers;
    }

    public boolean isEmpty() {
        return layers.isEmpty();
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap out = super.apply(src);
        for (EffectLayer layer : layers) {
            out = layer.apply(out);
        }
        return out;
    }
}
