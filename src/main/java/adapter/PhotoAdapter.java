/*
 * Shows one album's photos in a grid, and each PAMedia carries its own selection count. A tap only
 * reports the photo to the listener; counts change through select, deselect and refresh, which
 * callers invoke. Those methods notify only the affected cell. Its bind then shows the count badge
 * when the count is above zero.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import album.Album;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;

/**
 * The photo grid of one album. A cell shows the photo and, once selected, how many times.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private final Context context;
    /**
     * The album's media list is read live on every call, so the grid size follows whatever the
     * list holds at that moment.
     */
    private final Album album;
    private OnPhotoSelectListener listener;

    public interface OnPhotoSelectListener {
        void onPhotoSelected(PAMedia photo, int position);
    }

    public PhotoAdapter(Context context, Album album) {
        this.context = context;
        this.album = album;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    /** Counts the photo at the position once more. */
    public void select(int position) {
        PAMedia photo = album.getMediaList().get(position);
        // The count lives on the PAMedia object, not in the adapter, so it lasts as long as the
        // object and is seen by anything holding it.
        photo.setCount(photo.getCount() + 1);
        notifyItemChanged(position);
    }

    /** Counts the photo once less, not below 0. */
    public void deselect(PAMedia photo) {
        if (photo.getCount() > 0) {
            photo.setCount(photo.getCount() - 1);
        }
        // The cell is redrawn even when the count was already 0.
        refresh(photo);
    }

    /** Redraws the photo's cell when the photo is in this album. */
    public void refresh(PAMedia photo) {
        // indexOf depends on PAMedia equality; a photo not in this album gives -1, and nothing is
        // redrawn.
        int position = album.getMediaList().indexOf(photo);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_multi_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        PAMedia photo = album.getMediaList().get(position);
        Glide.with(context).load(photo.getUri()).into(holder.icon);
        // The badge is hidden at 0; a photo selected twice shows "2".
        holder.selectedView.setVisibility(photo.getCount() > 0 ? View.VISIBLE : View.GONE);
        holder.selectedView.setText(String.valueOf(photo.getCount()));
    }

    @Override
    public int getItemCount() {
        return album.getMediaList().size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView selectedView;

        PhotoHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onPhotoSelected(album.getMediaList().get(position), position);
                }
            });
        }
    }
}
