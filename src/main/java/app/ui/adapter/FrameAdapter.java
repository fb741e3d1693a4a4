/*
 * Builds its frame list once in the constructor from the asset folder, then shows the none row and
 * one row per frame. A tap redraws only the old and the new row, then reports the frame, or null
 * for row 0. Each frame's thumbnail is decoded from its asset path on every bind.
 */
package app.ui.adapter;

import resource.FrameRes;

import util.BitmapLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * The frames in assets/frame/, after a "none" row (reported as null) that removes the frame.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private static final String FRAME_DIR = "frame";
    private final Context context;
    private final List<FrameRes> frames = new ArrayList<>();
    private int selectedIndex = 0;
    private FrameSelectListener listener;

    public FrameAdapter(Context context) {
        this.context = context;
        // The null entry fills row 0, so list indexes match adapter positions; binding treats null
        // as the none row.
        frames.add(null);
        try {
            for (String file : context.getAssets().list(FRAME_DIR)) {
                frames.add(new FrameRes(file.substring(0, file.lastIndexOf('.')),
                        "file:///android_asset/" + FRAME_DIR + "/" + file));
            }
        } catch (IOException e) {
            // No frame assets: only "none" is offered.
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_frame_list, parent, false);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        FrameRes frame = frames.get(position);
        if (frame == null) {
            holder.icon.setImageResource(R.drawable.nabc_none);
            holder.name.setText(R.string.panel_none);
        } else {
            // No cache: scrolling a row back into view decodes its bitmap from assets again.
            holder.icon.setImageBitmap(BitmapLoader.loadBitmap(context, frame.getPath()));
            holder.name.setText(frame.getName());
        }
        holder.selectedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public void setFrameSelectListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    class FrameHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final View selectedView;

        FrameHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener(v -> onClick());
        }

        private void onClick() {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int pre = selectedIndex;
            selectedIndex = position;
            // selectedIndex starts at 0, so the first tap also redraws row 0 to clear its mark.
            // Tapping the selected row notifies it twice and reports it again.
            notifyItemChanged(pre);
            notifyItemChanged(position);
            if (listener != null) {
                listener.onFrameSelected(frames.get(position));
            }
        }
    }

    public interface FrameSelectListener {
        /**
         * The body is empty by default, so an implementation may leave this method out.
         */
        default void onFrameSelected(FrameRes frameRes) {
        }
    }
}
