/*
 * Shows the leak presets with icons decoded from their icon paths. Icons are cached per position
 * for the adapter's lifetime. A tap moves the selection, redraws all rows and reports the leak, or
 * null for row 0. Tapping the row already selected reports it again. setSelectedPosition moves the
 * mark without any report.
 */
package app.ui.adapter;

import app.presets.LeakPresetList;

import resource.LeakRes;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * The light leaks of LeakPresetList with their icons. Position 0 is "none" and is reported as
 * null.
 */
public class LeakAdapter extends RecyclerView.Adapter<LeakAdapter.LeakHolder> {
    private final Context context;
    private final List<LeakRes> items;
    /**
     * Never cleared, so each icon is decoded at most once per adapter. Row 0 has no entry and
     * binds with a null bitmap, which leaves its image empty.
     */
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private int selectedPosition = 0;
    private LeakSelectListener listener;

    public LeakAdapter(Context context) {
        this.context = context;
        // The list is kept as returned, and getItems hands the same reference to callers.
        items = LeakPresetList.getItems();
    }

    /** Marks the row as selected; the caller refreshes the list. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public List<LeakRes> getItems() {
        return items;
    }

    public void setOnLeakSelectedListener(LeakSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public LeakHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeakHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_effect_list, parent, false));
    }

    @Override
    public void onBindViewHolder(LeakHolder holder, int position) {
        LeakRes leak = items.get(position);
        holder.name.setText(leak.getName());
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // Position 0 never loads an icon. containsKey also means a position stored with a null
        // value is not loaded again.
        if (position > 0 && !icons.containsKey(position)) {
            icons.put(position, BitmapLoader.loadBitmap(context, leak.getIconPath()));
        }
        holder.icon.setImageBitmap(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LeakHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final View selectedView;

        public LeakHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelectedPosition(position);
                // All rows are redrawn, which also clears the mark on the row selected before.
                notifyDataSetChanged();
                if (listener != null) {
                    // Row 0 is reported as null in place of its LeakRes.
                    listener.onLeakSelected(position == 0 ? null : items.get(position));
                }
            });
        }
    }

    public interface LeakSelectListener {
        void onLeakSelected(LeakRes leak);
    }
}
