/*
 * Shows ratio presets from RatioPresetList, each drawn as an icon or a text label inside a
 * container sized per item. Selection is shown through the container's selected state, starts at
 * position 0, and every change also scrolls to the selected row. getMode and setMode map the first
 * two positions to two modes, so those two presets must keep their places in the list.
 */
package app.ui.adapter;

import resource.RatioItem;

import util.RecyclerUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.presets.RatioPresetList;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {
    private List<RatioItem> ratios;
    /**
     * Starts at 0, so getMode returns 0 before any tap.
     */
    private int selectedIndex = 0;
    private Context context;
    private Listener listener;
    private RecyclerView recyclerView;

    public RatioAdapter(Context context) {
        this.context = context;
        ratios = new RatioPresetList(context).getItems();
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_ratio_list, parent, false);
        return new RatioHolder(view);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        RatioItem ratio = ratios.get(position);

        // 调整图标容器的宽度和高度
        ViewGroup.LayoutParams layoutParams  = holder.iconContainer.getLayoutParams();
        // Both dimensions are set on every bind, so a recycled container never keeps another
        // preset's size.
        layoutParams.width = ratio.getWidth();
        layoutParams.height = ratio.getHeight();
        holder.iconContainer.setSelected(position == selectedIndex);

        // A null name selects the icon form; otherwise the text label is shown and the icon is
        // only hidden.
        if (ratio.getName() == null) {
            // 使用背景图片的方式
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.INVISIBLE);
            holder.icon.setBackgroundResource(ratio.getIconResId());

        } else {
            // 显示文本
            holder.icon.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(ratio.getName());
        }
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    /**
     * Unlike the other adapters, this always scrolls to the new row. Like them, it rebinds the old
     * and new rows, so moving from 0 to 2 refreshes rows 0 and 2.
     */
    public void setSelectedIndex(int index) {
        int pre = selectedIndex;

        selectedIndex = index;
        if (pre >= 0) {
            notifyItemChanged(pre);
        }
        notifyItemChanged(selectedIndex);

        RecyclerUtil.scrollToPosition(recyclerView, index);
    }

    /** 0 while "Original" is selected, else 1. */
    public int getMode() {
        return selectedIndex == 0 ? 0 : 1;
    }

    /**
     * Mode 0 selects "Original" and 1 "Free" (their list positions); with performClick the
     * listener hears of it.
     */
    public void setMode(int mode, boolean performClick) {
        // Selection and scrolling happen even when performClick is false; the flag only controls
        // the callback.
        setSelectedIndex(mode);
        if (performClick && listener != null) {
            listener.onRatioSelected(ratios.get(mode));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public class RatioHolder extends RecyclerView.ViewHolder {
        private View iconContainer;
        private ImageView icon;
        private TextView name;

        public RatioHolder(View itemView) {
            super(itemView);
            iconContainer = itemView.findViewById(R.id.icon_container);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener((v) -> handleClick(v));
        }

        private void handleClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // No same-position check is made, so re-tapping the selected ratio reports it again.
            setSelectedIndex(position);

            // Callback
            if (listener != null) {
                listener.onRatioSelected(ratios.get(position));
            }
        }
    }

    public interface Listener {
        void onRatioSelected(RatioItem item);
    }
}
