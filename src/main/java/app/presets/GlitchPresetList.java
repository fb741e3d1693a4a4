/*
 * Builds an ordered list of glitch presets with GlitchItemBuilder. Apart from the first, name-only
 * item, each preset sets either an asset data path or a GlitchType, plus one or two float values.
 * A preset is either standalone or a member of a GlitchGroup, and members of a group are added one
 * after another. Every item passes through addItem, which gives it a key derived from its list
 * position and the shared group icon. For that reason the icon and the list must exist before the
 * first add.
 */
package app.presets;

import data.GlitchGroup;

import resource.GlitchRes;
import resource.GlitchRes.GlitchItemBuilder;
import resource.GlitchRes.GlitchType;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GlitchPresetList {
    /**
     * One Bitmap object, loaded once, that every item references; items do not get their own
     * copies.
     */
    private Bitmap groupIcon = null;
    /**
     * Null until initItems creates it, and addItem reads its size, so it must exist before any
     * add.
     */
    private List items = null;

    public GlitchPresetList(Context context) {
        initItems(context);
    }

    private void addItem(GlitchRes glitchRes) {
        // The key is "G" plus the item count before this add, so keys run G0, G1 and onward in
        // list order; for example, the fifth item added gets G4. Inserting or removing a preset
        // shifts the keys of every later preset.
        glitchRes.setKey("G" + this.items.size());
        // Every item gets the same bitmap reference, whatever BitmapLoader returned for the group
        // icon.
        glitchRes.setIconBitmap(this.groupIcon);
        this.items.add(glitchRes);
    }

    private void initItems(Context context) {
        // Must run before the first addItem call, because addItem copies this field into each item
        // at the time of the add.
        this.groupIcon = BitmapLoader.loadBitmap(context, "file:///android_asset/glitch/group_icon.png");
        this.items = new ArrayList();
        // The first item, with key G0, carries only a name: no data path, type, group or values.
        addItem(new GlitchItemBuilder().setName("Original").build());
        // setInGroup(false) marks a standalone preset. The channel-split presets here (RGB, GB,
        // RG, RB) all use the values 0.2 and 0.4.
        addItem(new GlitchItemBuilder().setInGroup(false).setName("RGB").setDataPath("file:///android_asset/glitch/glitch_rgb.data").setChannelSplit(true).setFirstValue(0.2f).setSecondValue(0.4f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("GB").setDataPath("file:///android_asset/glitch/glitch_gb.data").setChannelSplit(true).setFirstValue(0.2f).setSecondValue(0.4f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Glitch").setType(GlitchType.GlitchCam).setFirstValue(0.5f).setSecondValue(0.5f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Glitch L").setDataPath("file:///android_asset/glitch/glitch_glitch2.data").setFirstValue(0.5f).setSecondValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Shake").setDataPath("file:///android_asset/glitch/glitch_shake.data").setFirstValue(0.5f).setSecondValue(1.0f).build());
        // A group's item count is set by hand and is not derived from the adds. Each group here is
        // followed by exactly that many items passing the same GlitchGroup instance: four for this
        // one.
        GlitchGroup embossGroup = new GlitchGroup();
        embossGroup.setName("glitch_group_emboss");
        embossGroup.setItemCount(4);
        // Group members mix GlitchType-based and data-path presets freely; only the shared group
        // object ties them together.
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(embossGroup).setName("Emboss").setType(GlitchType.Emboss).setFirstValue(0.3f).setSecondValue(0.3f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(embossGroup).setName("Pixel").setType(GlitchType.Pixel).setFirstValue(0.4f).setSecondValue(0.2f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(embossGroup).setName("Sketch").setType(GlitchType.Sketch).setFirstValue(0.7f).setSecondValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(embossGroup).setName("Color Sketch").setType(GlitchType.ColorSketch).setFirstValue(0.7f).setSecondValue(1.0f).build());
        // Some presets set only a first value, and the second is then left at whatever the builder
        // holds when it is not set.
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Droste").setDataPath("file:///android_asset/glitch/glitch_droste.data").setFirstValue(0.3f).build());
        // Set to 4 to match the BadTV, Moire, Frost and TV VHS items that follow.
        GlitchGroup badTvGroup = new GlitchGroup();
        badTvGroup.setName("glitch_group_bad_tv");
        badTvGroup.setItemCount(4);
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(badTvGroup).setName("BadTV").setDataPath("file:///android_asset/glitch/glitch_bad_tv.data").setFirstValue(0.88f).setSecondValue(0.88f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(badTvGroup).setName("Moire").setDataPath("file:///android_asset/glitch/glitch_moire.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(badTvGroup).setName("Frost").setDataPath("file:///android_asset/glitch/glitch_frost.data").setFirstValue(0.5f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(badTvGroup).setName("TV VHS").setDataPath("file:///android_asset/glitch/glitch_tv_vhs.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Swirl").setType(GlitchType.Swirl).setFirstValue(0.2f).setSecondValue(0.2f).build());
        GlitchGroup zoomBlurGroup = new GlitchGroup();
        zoomBlurGroup.setName("glitch_group_zoom_blur");
        zoomBlurGroup.setItemCount(4);
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(zoomBlurGroup).setName("ZoomBlur").setType(GlitchType.ZoomBlur).setFirstValue(0.5f).setSecondValue(0.8f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(zoomBlurGroup).setName("MotionBlur").setType(GlitchType.MotionBlur).setFirstValue(0.5f).setSecondValue(0.9f).build());
        // The label FishEye and the type BulgeDistortion are set independently, so the name shown
        // does not have to match the type.
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(zoomBlurGroup).setName("FishEye").setType(GlitchType.BulgeDistortion).setFirstValue(0.5f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(zoomBlurGroup).setName("Glitch II").setDataPath("file:///android_asset/glitch/glitch_glitch.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Negative").setDataPath("file:///android_asset/glitch/glitch_negative.data").setFirstValue(1.0f).build());
        GlitchGroup monitorGroup = new GlitchGroup();
        monitorGroup.setName("glitch_group_monitor");
        monitorGroup.setItemCount(4);
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(monitorGroup).setName("Monitor").setDataPath("file:///android_asset/glitch/glitch_monitor.data").setFirstValue(1.0f).build());
        // The monitor group also mixes kinds: this member uses a type, and its three siblings use
        // data files.
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(monitorGroup).setName("Cartoon").setType(GlitchType.SmoothToon).setFirstValue(0.5f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(monitorGroup).setName("WH").setDataPath("file:///android_asset/glitch/glitch_wh.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(monitorGroup).setName("Flash").setDataPath("file:///android_asset/glitch/glitch_flash.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Dizzy").setDataPath("file:///android_asset/glitch/glitch_dizzy.data").setFirstValue(0.3f).setSecondValue(0.5f).build());
        // This is the only group with five members, and its count of 5 matches the five items
        // added next.
        GlitchGroup waveGroup = new GlitchGroup();
        waveGroup.setName("glitch_group_wave");
        waveGroup.setItemCount(5);
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(waveGroup).setName("Wave").setDataPath("file:///android_asset/glitch/glitch_wave.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(waveGroup).setName("G Wave").setDataPath("file:///android_asset/glitch/glitch_g_wave.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(waveGroup).setName("Soul").setDataPath("file:///android_asset/glitch/glitch_soul.data").setFirstValue(0.3f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(waveGroup).setName("ScanLine").setDataPath("file:///android_asset/glitch/glitch_scanlines.data").setFirstValue(1.0f).build());
        addItem(new GlitchItemBuilder().setInGroup(true).setGroup(waveGroup).setName("Thorn").setDataPath("file:///android_asset/glitch/glitch_thorn.data").setFirstValue(1.0f).build());
        // RG and RB reuse the RGB and GB channel-split settings but sit near the end, so their
        // keys are G31 and G32.
        addItem(new GlitchItemBuilder().setInGroup(false).setName("RG").setDataPath("file:///android_asset/glitch/glitch_rg.data").setChannelSplit(true).setFirstValue(0.2f).setSecondValue(0.4f).build());
        addItem(new GlitchItemBuilder().setInGroup(false).setName("RB").setDataPath("file:///android_asset/glitch/glitch_rb.data").setChannelSplit(true).setFirstValue(0.2f).setSecondValue(0.4f).build());
        // This is the last of 34 items, so its key is G33.
        addItem(new GlitchItemBuilder().setInGroup(false).setName("Wobble").setDataPath("file:///android_asset/glitch/glitch_wobble.data").setFirstValue(1.0f).build());
    }

    /**
     * Returns the list itself. Items added to it from outside skip addItem, so they get no key and
     * no icon.
     */
    public List getItems() {
        return this.items;
    }
}
