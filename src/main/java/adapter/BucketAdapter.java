/*
 * Feeds a RecyclerView of albums. setAlbums replaces the list and redraws every row, and each bind
 * fills one row from the album at that position. A tap on a row reports the album and its position
 * to the listener given to setOnBucketSelectListener.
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

import java.util.ArrayList;
import java.util.List;

import album.Album;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * The album list: each row shows the album's newest photo, its name and its photo count.
 */
public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.BucketHolder> {
    private final Context context;
    /**
     * Starts as an empty list, so the adapter reports zero rows until setAlbums is called.
     */
    private List<Album> albums = new ArrayList<>();
    private OnBucketSelectListener listener;

    public interface OnBucketSelectListener {
        void onBucketSelected(Album album, int position);
    }

    public BucketAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<Album> albums) {
        // The caller's list is held by reference, so later edits to it show only after a notify
        // call.
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void setOnBucketSelectListener(OnBucketSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BucketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BucketHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_bucket_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BucketHolder holder, int position) {
        Album album = albums.get(position);
        holder.name.setText(album.getName());
        // The count is the size of the album's media list, so an album holding 3 photos shows "3".
        holder.count.setText(String.valueOf(album.getMediaList().size()));
        // An empty album passes null instead of indexing into an empty list; otherwise the first
        // photo of the list is shown.
        Glide.with(context).load(album.getMediaList().isEmpty() ? null : album.getMediaList().get(0).getUri())
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    class BucketHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView count;

        BucketHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.txt_name);
            count = itemView.findViewById(R.id.txt_photo_count);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time, because the holder may have been rebound since
                // it was created. NO_POSITION means the holder is not bound to a row now.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onBucketSelected(albums.get(position), position);
                }
            });
        }
    }
}
