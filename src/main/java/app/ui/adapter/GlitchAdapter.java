/*
 * Lists the glitch presets from GlitchPresetList. Each thumbnail is made by running the preset's
 * effect layer on the source bitmap, and it is cached per position until the source changes or
 * release is called. A tap on a new row moves the selection, redraws all rows and reports
 * onGlitchSelected. A tap on the row already selected reports onGlitchReselected instead and
 * changes nothing. Row 0 reaches either callback as null.
 */
package app.ui.adapter;

import app.presets.GlitchPresetList;

import effect.EffectLayer;

import resource.GlitchRes;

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
 * The glitch presets, each shown at its default strength on the source bitmap (or with the group
 * icon when there is none). Position 0 is "Original" and is reported as null.
 */
public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {
    private final Context context;
    private final List<GlitchRes> items;
    /**
     * Filled only while a source is set; release and setSrcBitmap empty it.
     */
    private final Map<Integer, Bitmap> thumbs = new HashMap<>();
    private Bitmap source;
    private boolean fadeIn;
    /**
     * Starts at 0, so Original is marked before any tap, and tapping it first gives
     * onGlitchReselected(null).
     */
    private int selectedPosition = 0;
    private GlitchAdapterListener listener;

    public GlitchAdapter(Context context) {
        this.context = context;
        items = new GlitchPresetList(context).getItems();
    }

    /** The image the thumbnails show; animate fades the new thumbnails in. */
    public void setSrcBitmap(Bitmap bitmap, boolean animate) {
        source = bitmap;
        fadeIn = animate;
        // Clearing does not redraw anything; the caller has to refresh the list for the new
        // thumbnails to show.
        thumbs.clear();
    }

    /** Marks the row as selected; the caller refreshes the list. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public List<GlitchRes> getItems() {
        return items;
    }

    public void release() {
        thumbs.clear();
    }

    public void setGlitchAdapterListener(GlitchAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlitchHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_effect_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GlitchHolder holder, int position) {
        GlitchRes glitch = items.get(position);
        holder.name.setText(glitch.getName());
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        Bitmap thumb = thumbs.get(position);
        // With no source, the preset's icon is shown and nothing is cached, so the thumbnail is
        // built on the first bind after a source is set.
        if (thumb == null && source != null) {
            EffectLayer layer = glitch.createLayer(context);
            // Each thumbnail shows the preset at its own default progress rather than at a fixed
            // strength.
            layer.setIntensity(glitch.getDefaultProgress());
            thumb = layer.apply(source);
            thumbs.put(position, thumb);
        }
        holder.icon.setImageBitmap(thumb != null ? thumb : glitch.getIconBitmap());
        // The fade runs on every bind while fadeIn is set, including rows rebound by scrolling,
        // because only setSrcBitmap changes the flag.
        if (fadeIn) {
            holder.icon.setAlpha(0f);
            holder.icon.animate().alpha(1f).setDuration(400);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GlitchHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final View selectedView;

        public GlitchHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                GlitchRes glitch = position == 0 ? null : items.get(position);
                // Checked before the selection moves, so a second tap on the same row never
                // redraws the list.
                if (position == selectedPosition) {
                    if (listener != null) {
                        listener.onGlitchReselected(glitch);
                    }
                    return;
                }
                setSelectedPosition(position);
                // All rows are redrawn, which also clears the mark on the row selected before.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onGlitchSelected(glitch);
                }
            });
        }
    }

    public interface GlitchAdapterListener {
        void onGlitchSelected(GlitchRes glitch);

        void onGlitchReselected(GlitchRes glitch);
    }
}
