/*
 * Lists a fixed set of six blur types by name and reports the value and position of the tapped
 * type. names and values are parallel arrays indexed by position, and the item count comes from
 * values, so both must keep the same length. The selected row is shown through the item view's
 * selected state rather than a separate marker, and the first entry starts selected.
 */
package app.ui.adapter;

import util.RecyclerUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class BlurTypeAdapter extends RecyclerView.Adapter<BlurTypeAdapter.BlurTypeHolder> {
    /**
     * Starts at 0, so the first type appears selected before any tap.
     */
    private int selectedIndex = 0;
    /**
     * 模糊类型名称
     */
    private String[] names = {
            "Normal",
            "Zoom",
            "Motion-H",
            "Motion-V",
            "Pixel",
            "Scatter"
    };

    /**
     * 类型值
     */
    private int[] values = {
            0,
            1,
            2,
            3,
            4,
            5
    };

    private Context context;
    /**
     * A tap updates the selection even when no listener is set.
     */
    private Listener listener;
    /**
     * First parent seen in onCreateViewHolder; it is only used when setSelectedIndex is asked to
     * scroll.
     */
    private RecyclerView recyclerView;

    public BlurTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BlurTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_blur_type_list, parent, false);
        return new BlurTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(BlurTypeHolder holder, int position) {
        holder.nameView.setText(names[position]);
        // 设置当前的选择状态
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        // The count comes from values, so names must have at least as many entries or binding the
        // last rows fails.
        return values.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Refreshes the old and new rows so only one view is in the selected state. performClick only
     * scrolls; the listener is not called.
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

    public class BlurTypeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public BlurTypeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_blur_type_name);
            itemView.setOnClickListener((v) -> handleClick(v));
        }

        private void handleClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Re-tapping the current type does nothing, so the listener hears only real changes.
            if (position == selectedIndex) {
                return;
            }
            // performClick is false here, so a tap refreshes the rows without scrolling.
            setSelectedIndex(position, false);
            if (listener != null) {
                // The listener gets the value from the values table, not the position alone; the
                // two coincide only while that table stays in order.
                listener.onBlurTypeSelected(values[position], position);
            }
        }
    }


    public interface Listener {
        void onBlurTypeSelected(int blurType, int position);
    }

}
