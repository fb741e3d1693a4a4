/*
 * Shows border colors loaded from a repository when the adapter is built. Position 0 is a "none"
 * entry drawn with a bundled bitmap, and position 1 is selected at first. Binding picks between
 * two markers: the none entry has its own selected marker, and every other entry uses the shared
 * check marker. A tap selects the row, scrolls to it, and reports the item and its position.
 */
package app.ui.adapter;

import resource.BorderColorItem;

import resource.BorderColorRepository;

import util.RecyclerUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.BorderColorHolder> {
    private List<BorderColorItem> colors;
    private Context context;
    /**
     * Starts at 1, so the first real color after the none entry is selected until the user taps.
     */
    private int selectedIndex = 1;
    private Listener listener;
    private RecyclerView recyclerView;
    /**
     * Decoded once in the constructor and reused for every bind of position 0.
     */
    private Bitmap noneBitmap;

    public BorderColorAdapter(Context context) {
        this.context = context;

        // The repository is loaded synchronously here, so the color list is fixed for the
        // adapter's lifetime.
        BorderColorRepository repository = new BorderColorRepository();
        repository.load();
        this.colors = repository.getItems();

        noneBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nabc_none);
    }

    @Override
    public BorderColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_border_color_list, parent, false);
        return new BorderColorHolder(view);
    }

    @Override
    public void onBindViewHolder(BorderColorHolder holder, int position) {
        BorderColorItem item = colors.get(position);

        // Only position 1 gets the black circle, whether or not it is selected.
        holder.blackCircle.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        // If 0 is selected, it shows the none marker; if 3 is selected, that row shows the check;
        // unselected rows hide both.
        if (position == selectedIndex) {
            if (position == 0) {
                holder.checkedView.setVisibility(View.INVISIBLE);
                holder.noneSelectedView.setVisibility(View.VISIBLE);
            }
            else {
                holder.checkedView.setVisibility(View.VISIBLE);
                holder.noneSelectedView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.checkedView.setVisibility(View.INVISIBLE);
            holder.noneSelectedView.setVisibility(View.INVISIBLE);
        }

        // Position 0 ignores the item's color and shows the bitmap on a transparent background.
        // Other rows clear the image so a recycled row does not keep the none bitmap.
        if (position == 0) {
            holder.icon.setBackgroundColor(Color.TRANSPARENT);
            holder.icon.setImageBitmap(noneBitmap);
        } else {
            holder.icon.setBackgroundColor(item.getColor());
            holder.icon.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void selectItem(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * The old index is refreshed only if non-negative, but the new one is always refreshed, so
     * callers must pass a valid position.
     */
    public void setSelectedIndex(int index, boolean performClick) {
        int pre = selectedIndex;

        selectedIndex = index;

        if (pre >= 0) {
            notifyItemChanged(pre);
        }
        notifyItemChanged(selectedIndex);

        // performClick only scrolls; it does not call the listener.
        if (performClick) {
            RecyclerUtil.scrollToPosition(recyclerView, index);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    class BorderColorHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View checkedView;
        private View noneSelectedView;
        private View blackCircle;

        public BorderColorHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            checkedView = itemView.findViewById(R.id.checked_view);
            noneSelectedView = itemView.findViewById(R.id.none_selected_view);
            blackCircle = itemView.findViewById(R.id.black_circle);

            itemView.setOnClickListener((v) -> handleClick(v));
        }

        private void handleClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // No same-position check is made, so re-tapping the selected color reports it again.
            selectItem(position);
            if (listener != null) {
                listener.onBorderColorSelected(colors.get(position), position);
            }
        }
    }

    public interface Listener {
        void onBorderColorSelected(BorderColorItem item, int position);
    }
}
