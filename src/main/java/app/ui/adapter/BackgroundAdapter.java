/*
 * Shows background items from several groups as one flat list, keeps one selected item, and tracks
 * which group the first visible item belongs to. The constructor joins the groups' items in order,
 * so list positions run across group boundaries. Scroll callbacks are attached to the RecyclerView
 * the first time a holder is created, and they report group changes to the listener. A click sets
 * the scrolling flag, which mutes those callbacks until the list goes idle or the user drags. A
 * click reports the item's group, then either selects the item or, if it is locked, only scrolls
 * to it.
 */
package app.ui.adapter;

import data.GlitchGroup;

import resource.BackgroundItem;
import resource.EffectRes;

import util.DisplayUtil;
import util.RecyclerUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder>{
    /**
     * Flat list whose indices are the adapter positions used by every bind, click and selection
     * call.
     */
    private List<BackgroundItem> items = new ArrayList<>();

    /**
     * Pixel gap (5dp) that onBindViewHolder puts before the first and after the last item of each
     * group.
     */
    private int itemMargin;
    /**
     * -1 means nothing is selected; setSelectedIndex skips refreshing negative indices.
     */
    private int selectedIndex = -1;
    private Context context;
    private Listener listener;
    /**
     * Captured from the first parent seen in onCreateViewHolder and null until then, so
     * scrollToGroup does nothing before any holder exists.
     */
    private RecyclerView recyclerView;
    /**
     * Group index of the first visible item, kept so onScrolled reports only real changes.
     */
    private int currentGroupIndex = 0;
    /**
     * True from a click until the scroll reaches idle or the user drags, so the groups passed
     * during that scroll are not reported over the one the click announced.
     */
    private boolean scrolling;

    public BackgroundAdapter(Context context, List<GlitchGroup> glitchGroups) {
        this.context = context;
        itemMargin = DisplayUtil.dp2px(context, 5.0F);

        // Group order sets list order; for example, groups of 3 and 4 items fill positions 0–2 and
        // 3–6.
        for (GlitchGroup group : glitchGroups) {
            items.addAll(group.getItems());
        }
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first holder creation installs the scroll listener; setOnScrollListener
        // replaces any single scroll listener set earlier on this view.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // While a click-driven scroll runs, intermediate groups are not announced.
                    if (scrolling) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        // A group becomes current as soon as one of its items is the first visible
                        // one at the start of the list.
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        GlitchGroup group = items.get(firstItemPosition).getGroup();
                        int preGroupIndex = currentGroupIndex;
                        currentGroupIndex = group.getIndex();
                        // Fires once per boundary crossing; scrolling from group 1 into group 2
                        // reports a single change, not one per scroll step.
                        if (listener != null && currentGroupIndex != preGroupIndex) {
                            listener.onGroupChanged(BackgroundAdapter.this, group, currentGroupIndex);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (scrolling) {
                        // Idle ends the click-driven scroll, and dragging hands control straight
                        // back to the user; this state change itself reports nothing either way.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                                newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            scrolling = false;
                        }
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        // On idle the current group is reported even if it did not change, so the
                        // listener resyncs after every drag or fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            GlitchGroup group = items.get(firstItemPosition).getGroup();
                            currentGroupIndex = group.getIndex();
                            if (listener != null) {
                                listener.onGroupChanged(BackgroundAdapter.this, group, currentGroupIndex);
                            }
                        }
                    }
                }
            });
        }

        // Inflating against the parent without attaching gives the view the RecyclerView's
        // margin-capable layout params, which the cast in onBindViewHolder relies on.
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_bg_list, parent, false);
        return new BackgroundHolder(view);
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View selectedView;
        private View blackRect;

        public BackgroundHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            blackRect = itemView.findViewById(R.id.black_rect);

            itemView.setOnClickListener(v -> handleClick(v));
        }

        private void handleClick(View view) {
            // The position is NO_POSITION while an adapter update is pending, so such a click is
            // ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BackgroundItem item = items.get(position);
            GlitchGroup group = item.getGroup();

            // Set before the listener call and any scroll, so the scroll this click causes does
            // not announce other groups.
            scrolling = true;
            if (listener != null) {
                listener.onGroupChanged(BackgroundAdapter.this, group, group.getIndex());
            }

            // A locked item is only brought into view; the previous selection and its marker stay
            // where they were.
            if (!item.isLocked(context)) {
                selectItem(position);
                if (listener != null) {
                    listener.onItemSelected(BackgroundAdapter.this, item);
                }
            } else {
                RecyclerUtil.scrollToPosition(recyclerView, position);
                if (listener != null) {
                    listener.onItemLocked(BackgroundAdapter.this, item);
                }
            } // end if
        }


    }

    /**
     * Jumps to the group's first item with zero offset; stopScroll halts a running fling so it
     * cannot carry the list past the target. Setting currentGroupIndex first means the onScrolled
     * after the jump sees no change when the first visible item lands in that group.
     */
    public void scrollToGroup(GlitchGroup group) {
        BackgroundItem item = (BackgroundItem) group.getFirstItem();
        int position = items.indexOf(item);

        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                currentGroupIndex = group.getIndex();
                recyclerView.stopScroll();
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(BackgroundHolder holder, int position) {
        BackgroundItem item = items.get(position);
        // INVISIBLE rather than GONE keeps the item the same size whether or not it is selected.
        holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        holder.name.setText(item.getName());
        // Only position 0 shows the black rectangle.
        holder.blackRect.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

        // Color items clear any image left by a recycled row. Image items clear the background
        // color, so a recycled color row does not show behind the icon.
        if (item.isColor()) {
            holder.icon.setImageBitmap(null);
            holder.icon.setBackgroundColor(item.getColor());
        }
        else {
            holder.icon.setBackground(null);
            // Glide loads the icon into the view asynchronously, and DiskCacheStrategy.NONE keeps
            // these icons out of its disk cache.
            Glide.with(context)
                    .load(item.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.icon);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Both margins are reset on every bind because holders are recycled; otherwise a mid-group
        // row could keep an edge margin from an earlier position.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        EffectRes effect = items.get(position);
        GlitchGroup group = effect.getGroup();
        // This is a reference comparison, so a one-item group gets both margins.
        if (effect == group.getFirstItem()) {
            layoutParams.leftMargin = itemMargin;
        }
        if (effect == group.getLastItem()) {
            layoutParams.rightMargin = itemMargin;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectItem(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * Rebinds the old and new rows so only one shows the marker; moving from 2 to 5 refreshes rows
     * 2 and 5. A negative index clears the selection. performClick only scrolls; the listener is
     * not called.
     */
    public void setSelectedIndex(int index, boolean performClick) {
        int pre = selectedIndex;

        selectedIndex = index;

        if (pre >= 0) {
            notifyItemChanged(pre);
        }

        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);

            if (performClick) {
                RecyclerUtil.scrollToPosition(recyclerView, selectedIndex);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index, so rows already on screen keep their old marker until they are next
     * bound.
     */
    public void setSelectedIndexSilently(int index) {
        selectedIndex = index;
    }

    public interface Listener {
        void onItemSelected(BackgroundAdapter adapter, BackgroundItem item);
        void onItemLocked(BackgroundAdapter adapter, BackgroundItem item);
        void onGroupChanged(BackgroundAdapter adapter, GlitchGroup group, int groupIndex);
    }
}
