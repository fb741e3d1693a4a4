/*
 * Fills the shared bottom bar base with the freestyle layout and item container resources, and
 * makes each item the screen width divided by 5.5, so about five and a half items fit across; a
 * 1080 px screen gives 196 px.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.view;

import util.DisplayUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sybeto.photoeditor.effect.collagemaker.mirror.libfreestyle.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BottomBarListeners;

public class PAFreestyleBottomBar extends BottomBarListeners {
    public PAFreestyleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_freestyle_bottombar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_freestyle_items_container;
    }

    @Override
    protected int getItemWidth() {
        return (int) (DisplayUtil.getScreenWidth(getContext()) / 5.5f);
    }
}
