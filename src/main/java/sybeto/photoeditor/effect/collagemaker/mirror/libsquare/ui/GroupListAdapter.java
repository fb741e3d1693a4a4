/*
 * Shows category names as a horizontal tab row and tracks which tab is highlighted. A tap, or a
 * call to setSelectedIndex from outside, moves the highlight, refreshes the old and new rows and
 * scrolls the new row toward the center of the list. Only taps also notify the
 * OnGroupClickListener. The host RecyclerView is captured from the parent in onCreateViewHolder,
 * because the adapter is never handed it directly, and setSelectedIndex passes that reference on
 * for scrolling.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import util.RecyclerUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import melrivan.MagicCategory;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class GroupListAdapter extends RecyclerView.Adapter {
    public interface OnGroupClickListener {
        void onGroupClick(MagicCategory group, int pos);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> onGroupClicked(v));
        }

        private void onGroupClicked(View v) {
            // NO_POSITION means this holder is no longer bound to an adapter position, for example
            // while an update is pending, so the tap is dropped instead of indexing groups with
            // -1.
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The highlight moves before the listener runs, so the tab updates even when no
            // listener is set.
            setSelectedIndex(pos);
            if (listener != null) {
                listener.onGroupClick((MagicCategory) groups.get(pos), pos);
            }
        }
    }

    private Context context;
    private List groups;
    private OnGroupClickListener listener;
    private RecyclerView recyclerView;
    private int selectedIndex = 0;

    public GroupListAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        MagicCategory group = (MagicCategory) groups.get(position);
        holder.nameText.setText(group.getName());
        // Rows are recycled, so the selected flag is written on every bind, true or false; for
        // selectedIndex 2 only row 2 is marked.
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.abc_item_indicator_list, parent, false);
        return new GroupViewHolder(itemView);
    }

    public void setSelectedIndex(int selectedIndex) {
        int oldSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        if (oldSelectedIndex >= 0) {
            notifyItemChanged(oldSelectedIndex);
        }
        if (this.selectedIndex >= 0) {
            notifyItemChanged(this.selectedIndex);
            RecyclerUtil.scrollToCenter(recyclerView, this.selectedIndex);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }
}
