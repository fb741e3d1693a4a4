/*
 * Lists every filter of every group in one horizontal row. Each thumbnail is made by running the
 * filter's effect layer on the source bitmap, and it is cached per position until the source
 * changes or release is called. A tap stores the selection, redraws all rows and reports the
 * filter. Scrolling reports the group of the leftmost visible filter, while selectGroup goes the
 * other way, from a group to its first filter. The RecyclerView is taken in
 * onAttachedToRecyclerView, so setAnimateChanges and selectGroup need the adapter attached first.
 */
package app.ui.adapter;

import data.GlitchGroup;

import effect.EffectLayer;

import resource.FilterRes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * The filters of all groups in one row, each shown applied to the source bitmap (or to a plain
 * swatch when there is none). Position 0 is "none" and is reported as null.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private final Context context;
    private final List<FilterRes> filters;
    /**
     * Thumbnails keyed by adapter position. setSourceBitmap and release empty the map, so the next
     * bind of each row rebuilds its thumbnail.
     */
    private final Map<Integer, Bitmap> thumbs = new HashMap<>();
    private Bitmap source;
    /**
     * A plain 48 by 48 square used as the filter input while no source bitmap is set. It is
     * created once and kept.
     */
    private Bitmap swatch;
    private boolean fadeIn;
    private int selectedIndex = 0;
    /**
     * Index of the group last reported to the listener. Because it starts at 0, no report is made
     * until the leftmost row belongs to a group whose index differs from 0.
     */
    private int groupIndex = 0;
    private RecyclerView recyclerView;
    private FilterSelectListener listener;

    public FilterAdapter(Context context, List<FilterRes> filters) {
        this.context = context;
        this.filters = filters;
    }

    /** The image the thumbnails show; animate fades the new thumbnails in. */
    public void setSourceBitmap(Bitmap bitmap, boolean animate) {
        source = bitmap;
        fadeIn = animate;
        // Clearing does not redraw anything; the caller still has to call notifyDataChanged for
        // the new thumbnails to appear.
        thumbs.clear();
    }

    /**
     * The cast assumes the RecyclerView's item animator is a SimpleItemAnimator, as the library's
     * default DefaultItemAnimator is.
     */
    public void setAnimateChanges(boolean animate) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(animate);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Marks the row as selected without reporting it; the caller refreshes the list. */
    public void selectPosition(int position) {
        selectedIndex = position;
    }

    /** Scrolls the group's first filter to the left edge. */
    public void selectGroup(GlitchGroup group) {
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(filters.indexOf(group.getFirstItem()), 0);
    }

    public List<FilterRes> getFilters() {
        return filters;
    }

    public void release() {
        thumbs.clear();
    }

    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /** Reports the group of the first visible filter whenever it changes while scrolling. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The leftmost shown row decides the group. Scrolling from a row of group 0 to a
                // row of group 1 reports index 1 once, and further scrolling inside group 1
                // reports nothing.
                int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                GlitchGroup group = filters.get(first).getGroup();
                // Groups are compared by getIndex, not by object identity.
                if (group.getIndex() != groupIndex) {
                    groupIndex = group.getIndex();
                    if (listener != null) {
                        listener.onGroupPageChanged(FilterAdapter.this, group, groupIndex);
                    }
                }
            }
        });
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_effect_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.name.setText(filters.get(position).getName());
        holder.selectedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.icon.setImageBitmap(thumbnail(position));
        if (fadeIn) {
            holder.icon.setAlpha(0f);
            // The fade runs on every bind while fadeIn is set, including rows rebound by
            // scrolling, because only setSourceBitmap changes the flag.
            holder.icon.animate().alpha(1f).setDuration(400);
        }
    }

    /** The filter at full intensity on the source, made once per source. */
    private Bitmap thumbnail(int position) {
        Bitmap thumb = thumbs.get(position);
        if (thumb == null) {
            // The square is made only when there is no source and no square yet. Once made, it is
            // kept even after a source arrives.
            if (source == null && swatch == null) {
                swatch = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                swatch.eraseColor(0xFF8FB0D8);
            }
            EffectLayer layer = filters.get(position).createLayer(context);
            // Set explicitly, so every thumbnail shows the effect at full strength whatever
            // intensity createLayer starts the layer at.
            layer.setIntensity(1f);
            // With no source, every thumbnail is its filter applied to the same coloured square;
            // either result is cached for this position.
            thumb = layer.apply(source != null ? source : swatch);
            thumbs.put(position, thumb);
        }
        return thumb;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final View selectedView;

        public FilterHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = position;
                // All rows are redrawn, which also clears the mark on the row selected before.
                notifyDataSetChanged();
                if (listener != null) {
                    // Row 0 is reported as null in place of its FilterRes; other rows report their
                    // own entry.
                    listener.onFilterSelected(FilterAdapter.this, position == 0 ? null : filters.get(position));
                }
            });
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(FilterAdapter adapter, FilterRes filter);

        void onFilterHighlighted(FilterAdapter adapter, FilterRes filter);

        void onGroupPageChanged(FilterAdapter adapter, GlitchGroup group, int index);
    }
}
