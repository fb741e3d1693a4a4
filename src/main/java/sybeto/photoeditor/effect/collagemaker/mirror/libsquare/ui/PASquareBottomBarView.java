/*
 * Square-editor version of the shared bottom bar. It supplies its own layout and item container,
 * sizes each item to the screen width divided by 5.5, and marks the crop button as not selectable
 * as soon as the bar is constructed.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import util.DisplayUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BottomBarListeners;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;

public class PASquareBottomBarView extends BottomBarListeners {
    public PASquareBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDefaultCannotSelected();
    }

    private void setDefaultCannotSelected() {
        setCannotSelectedItemView(R.id.btn_crop);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_square_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_square_items_container;
    }

    @Override
    protected int getItemWidth() {
        // Example: a 1080 px screen gives 1080 / 5.5 = 196.36, which is truncated to 196 px per
        // item.
        return (int)(DisplayUtil.getScreenWidth(getContext()) / 5.5f);
    }
}
