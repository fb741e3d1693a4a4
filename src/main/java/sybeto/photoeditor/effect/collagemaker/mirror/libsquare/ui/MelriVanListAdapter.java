/*
 * Flattens every category's items into one horizontal effect strip and keeps a separate category
 * tab row in step with it through OnMelriVanItemListener. Scrolling by hand reports the category
 * of the first visible item. Taps report the tapped item's category directly and set ignoreScroll,
 * so the scroll that centers the item does not report it again. Position 0 is treated as the
 * original image: tapping it selects it at once and passes a null item, while other taps only
 * report the item and leave selection to a later setSelectedIndex call. scrollToGroup and
 * centerItem both do nothing until the first holder has been created, because they need the
 * RecyclerView captured in onCreateViewHolder.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import util.DisplayUtil;
import util.LogUtil;
import util.RecyclerUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melrivan.MagicCategory;
import melrivan.MagicItem;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;

public class MelriVanListAdapter extends RecyclerView.Adapter {

    /**
     * onGroupChanged comes from taps, from category changes during scrolling and again each time
     * scrolling comes to rest. onItemSelected comes only from taps, with a null item for position
     * 0.
     */
    public interface OnMelriVanItemListener {
        void onGroupChanged(MelriVanListAdapter adapter, MagicCategory group, int groupIndex);
        void onItemSelected(MelriVanListAdapter adapter, MagicItem item, int itemIndex);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameText;
        private View noneSelectedView;
        private View selectedView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameText = (TextView) itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            noneSelectedView = itemView.findViewById(R.id.none_selected_view);
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            MagicItem item = (MagicItem)items.get(pos);
            MagicCategory group = item.getCategory();
            // Set before centerItem scrolls, so the scroll callbacks see it from their first call.
            ignoreScroll = true;
            if (listener != null) {
                // The tapped item's category is reported here directly, since the scroll callbacks
                // are muted for this scroll.
                listener.onGroupChanged(MelriVanListAdapter.this, group, group.getIndex());
            }
            // the first entry stands for the original image
            if (pos == 0) {
                setSelectedIndex(0);
                item = null;
            }
            // Only position 0 is selected here. Other items gain their highlight only when the
            // owner calls setSelectedIndex, so a tap alone does not move the selection.
            centerItem(pos);
            if (listener != null) {
                listener.onItemSelected(MelriVanListAdapter.this, item, pos);
            }
        }
    }

    private Context context;
    /**
     * Category index last reported by scrolling. onScrolled compares against it so it reports only
     * changes, and scrollToGroup sets it ahead of its jump.
     */
    private int lastGroupPosition = 0;
    private OnMelriVanItemListener listener;
    private int spacingPx;
    private Bitmap bitmap;
    /**
     * All categories' items joined in group order. Adapter positions index this list, and each
     * item's getCategory is read on click, bind and scroll.
     */
    private List items = new ArrayList<>();
    /**
     * While true, neither scroll callback reports a category.
     */
    private boolean ignoreScroll;
    private RecyclerView recyclerView;
    /**
     * Position of the highlighted item. It starts at 0, the original-image entry, and a negative
     * value means no row is highlighted.
     */
    private int selectedIndex = 0;

    public MelriVanListAdapter(Context context, List groups, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        // Extra outer margin of 5 dp, in pixels, placed before each category's first item and
        // after its last, so the categories are spaced apart.
        spacingPx = DisplayUtil.dp2px(context, 5.0f);
        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            items.addAll(((MagicCategory)groupIterator.next()).getItems());
        }
    }

    public void release() {
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && (parent instanceof RecyclerView)) {
            recyclerView = (RecyclerView) parent;
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    LogUtil.log("list_test", "scroll idle " + newState);
                    // scrolls started by an item click do not update the group
                    if (ignoreScroll) {
                        // The flag clears when the click-triggered scroll stops or the user starts
                        // dragging; settling keeps it set.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            ignoreScroll = false;
                        }
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // On every idle stop the first visible item's category is reported, even when
                    // it has not changed, so the tabs are re-synced whenever scrolling settles.
                    if (layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                        MagicItem item = (MagicItem) items.get(firstVisiblePos);
                        MagicCategory group = item.getCategory();
                        lastGroupPosition = group.getIndex();
                        LogUtil.log("list_test", "scroll idle pos " + lastGroupPosition);
                        if (listener != null) {
                            listener.onGroupChanged(MelriVanListAdapter.this, group, lastGroupPosition);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LogUtil.log("list_test", "scroll");
                    if (!ignoreScroll) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                            MagicItem item = (MagicItem) items.get(firstVisiblePos);
                            MagicCategory group = item.getCategory();
                            int oldPosition = lastGroupPosition;
                            lastGroupPosition = group.getIndex();
                            LogUtil.log("list_test", "scroll old pos " + oldPosition + "new pos " + lastGroupPosition);
                            // During motion only a change of category is reported. Scrolling from
                            // category 1 into category 2 reports 2 once, and later frames within
                            // category 2 report nothing.
                            if (listener != null && lastGroupPosition != oldPosition) {
                                listener.onGroupChanged(MelriVanListAdapter.this, group, lastGroupPosition);
                            }
                        }
                    }
                }
            });
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.abc_item_square_melrivan_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        MagicItem item = (MagicItem) items.get(position);
        boolean selected = selectedIndex == position;
        holder.nameText.setText(item.getName());
        if (item.getName() == null) {
            // An unnamed item shows its name view only when selected. INVISIBLE keeps the view's
            // space, so rows stay aligned.
            holder.nameText.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }
        // Position 0 uses its own indicator view and shows the bitmap given to the constructor;
        // every other row uses selectedView.
        if (position == 0) {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.noneSelectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            Glide.with(context).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
        }
        else {
            holder.noneSelectedView.setVisibility(View.INVISIBLE);
            holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // Positions 1 to 3 show fixed drawables from resources instead of the item's preview.
            // From position 4 on, images load from getPreviewUrl.
            if (position == 1) {
                Glide.with(context)
                        .load(R.drawable.abc_ai_tools_banner_enhance)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
            }
            else if (position == 2) {
                Glide.with(context)
                        .load(R.drawable.abc_ai_tools_banner_restore)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
            }
            else if (position == 3) {
                Glide.with(context)
                        .load(R.drawable.abc_ai_tools_banner_watermark)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
            }
            else {
                Glide.with(context)
                        .load(item.getPreviewUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
            }
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are reset before being set because holders are recycled and may still carry the
        // spacing of an earlier row. A category with a single item gets both margins.
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        MagicCategory group = item.getCategory();
        if (item == group.getFirstItem()) {
            lp.leftMargin = spacingPx;
        }
        if (item == group.getLastItem()) {
            lp.rightMargin = spacingPx;
        }
        holder.itemView.setLayoutParams(lp);
    }

    public void scrollToGroup(MagicCategory group) {
        if (group == null) {
            return;
        }
        MagicItem firstItem = group.getFirstItem();
        int pos = items.indexOf(firstItem);
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Recorded before the jump, so the scroll callbacks, which compare against
        // lastGroupPosition, see the target category as already current and do not report it
        // again.
        lastGroupPosition = group.getIndex();
        // Stops any fling first, so leftover momentum does not carry the strip past the target.
        recyclerView.stopScroll();
        // Offset 0 puts the category's first item at the leading edge instead of just bringing it
        // into view.
        layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    public void setSelectedIndex(int selectedIndex) {
        int oldSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // Rows are refreshed only when the index changes: 3 to 5 refreshes rows 3 and 5, 3 to 3
        // refreshes nothing, and 3 to -1 refreshes only row 3.
        if (oldSelectedIndex >= 0 && oldSelectedIndex != selectedIndex) {
            notifyItemChanged(oldSelectedIndex);
        }
        if (this.selectedIndex >= 0 && oldSelectedIndex != this.selectedIndex) {
            notifyItemChanged(this.selectedIndex);
        }
    }

    public void setOnItemClickListener(OnMelriVanItemListener listener) {
        this.listener = listener;
    }

    public void centerItem(int pos) {
        if (recyclerView != null) {
            RecyclerUtil.scrollToCenter(recyclerView, pos);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
}
