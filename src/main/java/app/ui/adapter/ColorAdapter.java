/*
 * Shows the palette as swatches and tracks one highlighted index. A tap goes through selectIndex
 * with performClick true, which redraws the old and the new swatch and reports the colour.
 * setSelectedIndex does the same redraw without reporting and then scrolls the swatch into view.
 * It scrolls the RecyclerView captured when the first row was created.
 */
package app.ui.adapter;

import resource.ColorItem;

import util.RecyclerUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.presets.ColorPalette;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Row of palette swatches; the first one starts selected. Index -1 selects none.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private final Context context;
    /**
     * Raw list; each element is cast to ColorItem where it is read.
     */
    private final List colors;
    private int selectedIndex = 0;
    private ColorSelectListener listener;
    /**
     * Captured from the parent of the first holder created, since this adapter does not override
     * onAttachedToRecyclerView. It stays null until a row has been created.
     */
    private RecyclerView recyclerView;

    public ColorAdapter(Context context) {
        this.context = context;
        colors = ColorPalette.getInstance().getColors();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_graffiti_color_list, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        holder.icon.setBackgroundColor(((ColorItem) colors.get(position)).getColor());
        holder.selectedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Moves the highlight; with performClick the listener is told of the colour as if tapped.
     */
    public void selectIndex(int index, boolean performClick) {
        int pre = selectedIndex;
        selectedIndex = index;
        // Only the previous and the new swatch are redrawn, and a negative index on either side is
        // skipped. For example, moving from 2 to -1 redraws row 2 only and reports nothing.
        if (pre >= 0) {
            notifyItemChanged(pre);
        }
        if (index >= 0) {
            notifyItemChanged(index);
            if (performClick && listener != null) {
                listener.onColorSelected((ColorItem) colors.get(index), index);
            }
        }
    }

    /** Moves the highlight without telling the listener, and scrolls the swatch into view. */
    public void setSelectedIndex(int index) {
        selectIndex(index, false);
        if (index >= 0) {
            // No scroll for -1.
            RecyclerUtil.scrollToPosition(recyclerView, index);
        }
    }

    public void setOnColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    class ColorHolder extends RecyclerView.ViewHolder {
        private final View icon;
        private final View selectedView;

        ColorHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            selectedView = itemView.findViewById(R.id.selected_view);
            // Tapping the swatch that is already highlighted reports it again.
            itemView.setOnClickListener(v -> selectIndex(getBindingAdapterPosition(), true));
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(ColorItem item, int index);
    }
}
