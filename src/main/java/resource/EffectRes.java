package resource;

import data.GlitchGroup;

import effect.EffectLayer;

import android.content.Context;

/**
 * Base of the items the effect panels list: a name, the group it is shown in, and the layer that
 * applies it.
 */
public class EffectRes {
    private String name;
    private GlitchGroup group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GlitchGroup getGroup() {
        return group;
    }

    public void setGroup(GlitchGroup group) {
        this.group = group;
    }

    /** Whether the item needs VIP; no effect item here does. */
    public boolean isLocked(Context context) {
        return false;
    }

    /** The layer that applies this item; here the identity. */
    public EffectLayer createLayer(Context context) {
        // FilterRes, GlitchRes and LeakRes fall back to this for their "none" items, which leave
        // the picture unchanged.
        return new EffectLayer();
    }
}
