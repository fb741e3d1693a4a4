/*
 * Inflates the subclass's layout into itself, gives each child of the subclass's container one
 * width, and sends every click through a single handler. The abstract getters are called from the
 * constructor, so subclasses must answer them before their own fields are set. The handler changes
 * the selection, unless the child's id was registered as not selectable, and then tells the
 * listener the child's index.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the editors' bottom bars: every child of the items container gets the item width and a
 * click handler; a click selects the item, unless it was marked as not selectable, and is passed on.
 */
public abstract class BottomBarListeners extends FrameLayout {
    /**
     * Matched by view id, so one entry covers every child that shares that id.
     */
    private final Set<Integer> cannotSelectedIds = new HashSet<>();
    private final ViewGroup itemsContainer;
    private BottomBarListener listener;

    public BottomBarListeners(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the super-class constructor, so overrides of getLayoutId,
        // getBottomItemsContainerId and getItemWidth must not read the subclass's instance fields,
        // which are not yet assigned.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        itemsContainer = findViewById(getBottomItemsContainerId());
        int itemWidth = getItemWidth();
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View item = itemsContainer.getChildAt(i);
            // Changes the child's existing layout params in place; each child came from the
            // inflated layout, so it already has params.
            item.getLayoutParams().width = itemWidth;
            // The index at build time is what the listener gets; children added after construction
            // get no click handler.
            final int position = i;
            item.setOnClickListener(v -> onItemClick(v, position));
        }
    }

    private void onItemClick(View item, int position) {
        // A not-selectable item leaves the current selection as it is but still reaches the
        // listener below.
        if (!cannotSelectedIds.contains(item.getId())) {
            for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                itemsContainer.getChildAt(i).setSelected(itemsContainer.getChildAt(i) == item);
            }
        }
        if (listener != null) {
            listener.onBottomBarItemClick(item, position);
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    protected abstract int getItemWidth();

    /**
     * Adding the same id twice has no extra effect, since the ids are kept in a set.
     */
    protected void setCannotSelectedItemView(int id) {
        cannotSelectedIds.add(id);
    }

    public void setOnBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public interface BottomBarListener {
        void onBottomBarItemClick(View view, int position);
    }
}
