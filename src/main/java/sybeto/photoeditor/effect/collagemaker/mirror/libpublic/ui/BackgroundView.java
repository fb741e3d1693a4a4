/*
 * Builds a bottom panel with two linked horizontal lists: background items grouped as palette
 * colours then asset images, and a tab strip of the group names. Tapping a tab scrolls the items
 * to that group, and scrolling the items moves the tab selection. Picking an item clears the
 * attached blur panel's pick before the BgListener is told.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import data.GlitchGroup;

import resource.BackgroundItem;

import app.presets.ColorPalette;

import app.ui.adapter.BackgroundAdapter;
import app.ui.adapter.StickerGroupAdapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Background picker: the palette colours, then the images in assets/bg/, in one list with a tab per
 * group. Picking one clears the blur panel's pick.
 */
public class BackgroundView extends BaseEffectView {
    /**
     * Folder inside assets that holds the image backgrounds.
     */
    private static final String BG_DIR = "bg";
    private BackgroundAdapter bgAdapter;
    private BgListener bgListener;
    private BlurView blurView;

    /** Both editors get the same backgrounds. */
    public BackgroundView(Context context, BackgroundType type) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_bg;
    }

    @Override
    protected void initViews() {
        // Runs from the base constructor, before this class's field initialisers. bgAdapter keeps
        // the value set here only because it has no initialiser, and giving it one would overwrite
        // it.
        List<GlitchGroup> groups = loadGroups();
        RecyclerView list = findViewById(R.id.pager_bg);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bgAdapter = new BackgroundAdapter(getContext(), groups);
        list.setAdapter(bgAdapter);

        RecyclerView tabs = findViewById(R.id.pager_bg_indicator);
        tabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        StickerGroupAdapter tabAdapter = new StickerGroupAdapter(getContext(), groups);
        // A tab tap scrolls the item list to that group.
        tabAdapter.setOnGroupSelectListener((group, index) -> bgAdapter.scrollToGroup(group));
        tabs.setAdapter(tabAdapter);

        bgAdapter.setListener(new BackgroundAdapter.Listener() {
            @Override
            public void onItemSelected(BackgroundAdapter adapter, BackgroundItem item) {
                if (blurView != null) {
                    // Only one of the two panels shows a pick at a time.
                    blurView.clearSelection();
                }
                if (bgListener != null) {
                    bgListener.onBgSelected(item);
                }
            }

            @Override
            public void onItemLocked(BackgroundAdapter adapter, BackgroundItem item) {
            }

            @Override
            public void onGroupChanged(BackgroundAdapter adapter, GlitchGroup group, int groupIndex) {
                // Keeps the tab strip in step with the group being scrolled through.
                tabAdapter.setSelectedIndex(groupIndex);
            }
        });
    }

    private List<GlitchGroup> loadGroups() {
        GlitchGroup<BackgroundItem> colors = new GlitchGroup<>();
        colors.setName(getContext().getString(R.string.panel_color));
        // One colour item per palette entry, in palette order.
        for (int i = 0; i < ColorPalette.colorCount; i++) {
            colors.addItem(new BackgroundItem(ColorPalette.getColor(i)));
        }
        GlitchGroup<BackgroundItem> images = new GlitchGroup<>();
        images.setName(getContext().getString(R.string.panel_pattern));
        // The image group is index 1, after the colours.
        images.setIndex(1);
        try {
            for (String file : getContext().getAssets().list(BG_DIR)) {
                images.addItem(new BackgroundItem(file.substring(0, file.lastIndexOf('.')),
                        "file:///android_asset/" + BG_DIR + "/" + file));
            }
        } catch (IOException e) {
            // No image backgrounds: the group stays empty.
        }
        List<GlitchGroup> groups = new ArrayList<>();
        groups.add(colors);
        groups.add(images);
        return groups;
    }

    public void setOnBgListener(BgListener listener) {
        bgListener = listener;
    }

    /** The blur panel whose pick is cleared when a background is picked here. */
    public void setBottomBlurView(BlurView blurView) {
        this.blurView = blurView;
    }

    /** Shows no background as picked (the blur panel's pick took over). */
    public void clearSelection() {
        bgAdapter.setSelectedIndex(-1, false);
    }

    public enum BackgroundType {
        FreestyleBgType, CollageBgType
    }

    public interface BgListener {
        void onBgSelected(BackgroundItem item);
    }
}
