/*
 * Shows the stickers of one GlitchGroup as images that Glide loads from each item's path. The
 * adapter reads the list returned by group.getItems() at construction. A tap sends the sticker to
 * onStickerClick and a long press sends it to onStickerPreview. Each of these fires only when a
 * listener is set and the holder has a bound position.
 */
package app.ui.adapter;

import data.GlitchGroup;

import resource.StickerItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * The stickers of one group, for one page of the sticker panel. A tap picks a sticker, a long
 * press previews it.
 */
public class StickerPageAdapter extends RecyclerView.Adapter<StickerPageAdapter.StickerHolder> {
    private final Context context;
    private final List<StickerItem> stickers;
    private StickerPageListener listener;

    public StickerPageAdapter(Context context, GlitchGroup group) {
        this.context = context;
        this.stickers = group.getItems();
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_sticker_list, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // Glide loads asynchronously into the reused ImageView, and a new request on a recycled
        // holder replaces the earlier one for that view.
        Glide.with(context).load(stickers.get(position).getPath()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public void setPageListener(StickerPageListener listener) {
        this.listener = listener;
    }

    class StickerHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        StickerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(v -> {
                // The position is read again inside the click handler, so a recycled or moved
                // holder reports the item it shows now; NO_POSITION taps are ignored.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStickerClick(stickers.get(getBindingAdapterPosition()));
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStickerPreview(stickers.get(getBindingAdapterPosition()));
                }
                // Returns true even when no listener is set, so the long press is consumed and the
                // tap handler does not also fire after it.
                return true;
            });
        }
    }

    public interface StickerPageListener {
        void onStickerPreview(StickerItem item);

        void onStickerClick(StickerItem item);
    }
}
