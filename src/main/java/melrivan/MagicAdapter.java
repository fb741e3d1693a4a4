/*
 * Shows a category's items in a RecyclerView as a preview image with an optional name, and passes
 * the tapped item to a listener. The adapter holds the category's own list object, not a copy, so
 * items added to the category later appear once the adapter is notified of the change.
 */
package melrivan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;

public class MagicAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<MagicItem> items;
    private ItemClickListener listener;

    public MagicAdapter(Context context, MagicCategory category) {
        this.context = context;
        items = category.getItems();
    }

    public void bindItem(ViewHolder holder, int position) {
        MagicItem item = items.get(position);
        // Items without a name keep their label's space but hide the text
        if (item.getName() == null) {
            holder.name.setVisibility(View.INVISIBLE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(item.getName());
        }
        // Previews load through Glide with its automatic disk-cache choice, so repeat binds can
        // reuse cached images.
        Glide.with(context)
                .load(item.getPreviewUrl())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.icon);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout parameters.
        View view = inflater.inflate(R.layout.abc_ai_magic_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Must be set before any row is tapped, since onClick calls the listener without a null check.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }



    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;


        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_magic);
            name = itemView.findViewById(R.id.txt_magic_name);

            itemView.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the row no longer maps to an item, e.g. during removal, so the tap
            // is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemClick(items.get(position));
        }
    }

    public interface ItemClickListener {
        void onItemClick(MagicItem item);
    }
}
