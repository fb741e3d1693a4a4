/*
 * Shows one tab per group name and marks the tab at selectedIndex through its item view's selected
 * state. A tap on a bound tab goes through setSelectedIndex, which redraws the old and new tabs
 * and scrolls to the new one, and then reports the group and position to the listener if one is
 * set. The RecyclerView used for scrolling is taken from the parent given to onCreateViewHolder,
 * so it is null until a holder has been created.
 */
package app.ui.adapter;

import data.GlitchGroup;

import util.RecyclerUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Tabs with the names of groups (sticker or background groups); the first starts selected.
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.GroupHolder> {
    private final Context context;
    private final List<GlitchGroup> groups;
    private int selectedIndex = 0;
    private StickerGroupListener listener;
    /**
     * Null until onCreateViewHolder runs with a RecyclerView parent, and passed as it stands to
     * RecyclerUtil.scrollToPosition.
     */
    private RecyclerView recyclerView;

    public StickerGroupAdapter(Context context, List<GlitchGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured only once, from the first RecyclerView parent; later calls keep that one.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_sticker_indicator_list, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.name.setText(groups.get(position).getName());
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /** Moves the highlight to the tab and scrolls it into view. */
    public void setSelectedIndex(int index) {
        int pre = selectedIndex;
        selectedIndex = index;
        // Both positions are rebound so the old tab loses its highlight and the new one gains it.
        // For example, going from 2 to 5 rebinds items 2 and 5; picking the current tab again
        // notifies the same item twice.
        notifyItemChanged(pre);
        notifyItemChanged(index);
        RecyclerUtil.scrollToPosition(recyclerView, index);
    }

    public void setOnGroupSelectListener(StickerGroupListener listener) {
        this.listener = listener;
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION means the holder is unbound or its item is being removed, so the tap
                // is dropped instead of indexing the list.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The highlight moves before the listener runs, so the listener already sees the
                // new selection.
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onGroupSelected(groups.get(position), position);
                }
            });
        }
    }

    public interface StickerGroupListener {
        void onGroupSelected(GlitchGroup group, int index);
    }
}
