package resource;

import data.GlitchGroup;

import effect.EffectLayer;

import render.BitmapEffects;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A glitch effect at a progress of 0..1. Its routine is picked by its type, or by its name where
 * it has a shader file (those files are not used here); channel-split items shift the colour
 * channels named by their name. An item with neither type nor file is "Original".
 */
public class GlitchRes extends EffectRes {
    /**
     * A constant's name is passed as the routine key, so renaming one changes which glitch runs.
     */
    public enum GlitchType {
        GlitchCam, Emboss, Pixel, Sketch, ColorSketch, Swirl, ZoomBlur, MotionBlur, BulgeDistortion, SmoothToon
    }

    private String key;
    private Bitmap iconBitmap;
    private String dataPath;
    private boolean channelSplit;
    /**
     * firstValue is the default progress, and secondValue goes unchanged to the glitch routine as
     * its second parameter.
     */
    private float firstValue;
    private float secondValue;
    private GlitchType type;
    /**
     * This is the slider value; build sets it to firstValue.
     */
    private float progress;

    public void setKey(String key) {
        this.key = key;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getDefaultProgress() {
        return firstValue;
    }

    /** No glitch here goes both ways (-1..1), so the panel always shows the single slider. */
    public boolean isDoubleDirection() {
        return false;
    }

    @Override
    public EffectLayer createLayer(Context context) {
        // With neither type nor file the item is "Original", and its layer leaves the picture
        // unchanged.
        if (type == null && dataPath == null) {
            return super.createLayer(context);
        }
        EffectLayer layer = new EffectLayer() {
            @Override
            public Bitmap apply(Bitmap src) {
                // The channel split is checked first, so it wins over type and name.
                if (channelSplit) {
                    return BitmapEffects.splitChannels(src, getName(), strength);
                }
                // The type's name picks the routine when a type is set; otherwise the item's own
                // name is passed.
                return BitmapEffects.glitch(src, type != null ? type.name() : getName(), strength, secondValue);
            }
        };
        // The progress is read when the layer is made; a later setProgress needs a new layer.
        layer.setIntensity(progress);
        return layer;
    }

    public static class GlitchItemBuilder {
        /**
         * Each builder makes one item: every build returns this same instance, and with inGroup
         * set it adds it to the group again.
         */
        private final GlitchRes res = new GlitchRes();
        private boolean inGroup;
        private GlitchGroup<GlitchRes> group;

        public GlitchItemBuilder setName(String name) {
            res.setName(name);
            return this;
        }

        public GlitchItemBuilder setInGroup(boolean inGroup) {
            this.inGroup = inGroup;
            return this;
        }

        public GlitchItemBuilder setGroup(GlitchGroup<GlitchRes> group) {
            this.group = group;
            return this;
        }

        public GlitchItemBuilder setDataPath(String dataPath) {
            res.dataPath = dataPath;
            return this;
        }

        public GlitchItemBuilder setChannelSplit(boolean channelSplit) {
            res.channelSplit = channelSplit;
            return this;
        }

        public GlitchItemBuilder setFirstValue(float firstValue) {
            res.firstValue = firstValue;
            return this;
        }

        public GlitchItemBuilder setSecondValue(float secondValue) {
            res.secondValue = secondValue;
            return this;
        }

        public GlitchItemBuilder setType(GlitchType type) {
            res.type = type;
            return this;
        }

        /** The item starts at its default progress; an item in a group is added to the group. */
        public GlitchRes build() {
            // Progress is set here, so the setters may be called in any order before build.
            res.progress = res.firstValue;
            // When inGroup is true, setGroup must have been called with a group.
            if (inGroup) {
                group.addItem(res);
            }
            return res;
        }
    }
}
