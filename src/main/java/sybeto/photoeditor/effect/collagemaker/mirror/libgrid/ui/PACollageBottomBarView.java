/*
 * Supplies its base bar with the collage function bar's layout, its item container id and the
 * width of each item.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui;

import util.DisplayUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BottomBarListeners;

/**
 * Collage layouts function bar view
 */
public class PACollageBottomBarView extends BottomBarListeners {
    public PACollageBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_collage_items_container;
    }

    @Override
    protected int getItemWidth() {
        // With a 1080 px wide screen, each item is 1080 / 5.5 = 196 px, so about five and a half
        // items fit across.
        return (int) (DisplayUtil.getScreenWidth(getContext()) / 5.5f);
    }
}
