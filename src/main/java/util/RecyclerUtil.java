package util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling helpers for lists. A null list (no holder created yet) is left alone.
 */
public class RecyclerUtil {

    /** Smoothly scrolls the item into view. */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /** Smoothly scrolls the item into view; the duration and offset are not needed for that. */
    public static void scrollToPosition(RecyclerView recyclerView, int position, int duration, int offset) {
        scrollToPosition(recyclerView, position);
    }

    /**
     * Smoothly scrolls so the item sits in the middle of the list; an item not laid out yet is only
     * scrolled into view.
     */
    public static void scrollToCenter(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // findViewByPosition gives null when the item is off screen, and no layout manager also
        // gives null.
        View child = layoutManager == null ? null : layoutManager.findViewByPosition(position);
        if (child == null) {
            recyclerView.smoothScrollToPosition(position);
        } else if (layoutManager.canScrollHorizontally()) {
            // Moves the child's centre to the list's: child 500..700 in a 400-wide list scrolls by
            // (1200 - 400) / 2 = 400, leaving it at 100..300.
            recyclerView.smoothScrollBy((child.getLeft() + child.getRight() - recyclerView.getWidth()) / 2, 0);
        } else {
            recyclerView.smoothScrollBy(0, (child.getTop() + child.getBottom() - recyclerView.getHeight()) / 2);
        }
    }
}
