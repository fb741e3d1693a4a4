/*
 * Shows bitmaps supplied by the caller as a row of thumbnails, marks one as selected, and reports
 * the tapped bitmap to the listener. setBitmaps stores the list reference without notifying the
 * RecyclerView, so the caller has to request a refresh afterwards; a null list counts as zero
 * items. A tap goes through selectItem, which refreshes the old and new rows and scrolls to the
 * new one before the listener runs.
 */
package app.ui.adapter;

import util.RecyclerUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class BlurAdapter extends RecyclerView.Adapter<BlurAdapter.BlurHolder> {
    private List<Bitmap> bitmaps;
    /**
     * -1 means no thumbnail is marked; negative values are never passed to notifyItemChanged.
     */
    private int selectedIndex = -1;
    private Context context;
    private Listener listener;
    /**
     * First parent seen in onCreateViewHolder, used as the scroll target on selection.
     */
    private RecyclerView recyclerView;
    public BlurAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_blur_list, parent, false);
        return new BlurHolder(view);
    }

    @Override
    public void onBindViewHolder(BlurHolder holder, int position) {
        holder.icon.setImageBitmap(bitmaps.get(position));
        // The marker is set in both branches because holders are recycled and may still show it
        // from another position.
        if (position == selectedIndex) {
            holder.checkedView.setVisibility(View.VISIBLE);
        }

        else {
            holder.checkedView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps != null ? bitmaps.size() : 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void selectItem(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * Moving from 0 to 3 rebinds rows 0 and 3, and a negative index just clears the mark.
     * performClick only scrolls; it does not call the listener.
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
                RecyclerUtil.scrollToPosition(recyclerView, index);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中项，不通知刷新
     */
    public void setSelectedIndexSilently(int index) {
        selectedIndex = index;
    }

    class BlurHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View checkedView;

        private BlurHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            checkedView = itemView.findViewById(R.id.checked_view);
            itemView.setOnClickListener((v) -> handleClick(v));
        }

        private void handleClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // No same-position check is made, so tapping the marked thumbnail reports it again.
            selectItem(position);
            if (listener != null) {
                listener.onBitmapSelected(bitmaps.get(position));
            }
        }
    }

    public interface Listener {
        void onBitmapSelected(Bitmap bitmap);
    }
}
