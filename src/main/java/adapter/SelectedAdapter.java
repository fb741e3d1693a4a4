/*
 * Shows the selected photos as a strip. The list is raw-typed and each element is cast to PAMedia
 * on bind and on delete, so it must hold only PAMedia. The adapter never edits the list itself; a
 * delete tap reports the photo and its position to the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;

/**
 * The strip of selected photos. It shows the caller's own list, which the caller changes and then
 * notifies; the delete button asks the caller to remove the photo.
 */
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedHolder> {
    private final Context context;
    /**
     * Null until setSelectedList is called; getItemCount treats null as an empty strip.
     */
    private List selectedList;
    private OnSelectedRemoveListener listener;

    public interface OnSelectedRemoveListener {
        void onSelectedRemoved(PAMedia photo, int position);
    }

    public SelectedAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedList(List selectedList) {
        this.selectedList = selectedList;
        // Every row is redrawn, since the new list may differ at every position.
        notifyDataSetChanged();
    }

    public void setOnSelectedRemoveListener(OnSelectedRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public SelectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_selected_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedHolder holder, int position) {
        Glide.with(context).load(((PAMedia) selectedList.get(position)).getUri()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return selectedList == null ? 0 : selectedList.size();
    }

    class SelectedHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        SelectedHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(v -> {
                // Only the delete button reports taps; the row itself has no click handler. The
                // position is read at tap time, so it matches the list after earlier removals.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSelectedRemoved((PAMedia) selectedList.get(position), position);
                }
            });
        }
    }
}
