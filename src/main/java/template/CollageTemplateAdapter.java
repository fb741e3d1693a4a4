/*
 * Lists the collage templates as a RecyclerView of icon images and reports a tapped template to a
 * listener. The adapter takes its list from CollageAdjustData when it is built and reads it again
 * for each count and bind. Each holder inflates the item layout, shows that template's icon bitmap
 * and, on a click, looks up the template at the holder's current binding position. Call
 * setOnTemplateListener before the first tap, because the click handler calls the listener without
 * a null check.
 */
package template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import collage.CollageAdjustData;
import collage.CollageRes;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;

/**
 * The template list: one picture of its cells per template; a tap picks the template.
 */
public class CollageTemplateAdapter extends RecyclerView.Adapter<CollageTemplateAdapter.TemplateHolder> {
    private final Context context;
    private final List<CollageRes> templates;
    private OnTemplateListener listener;

    public interface OnTemplateListener {
        void onTemplateSelected(CollageRes collageRes);
    }

    public CollageTemplateAdapter(Context context, CollageAdjustData collageAdjustData) {
        this.context = context;
        // Keeps the list reference that getCollageResList returns, so item count and positions
        // always follow that list.
        templates = collageAdjustData.getCollageResList();
    }

    public void setOnTemplateListener(OnTemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot is required here: RecyclerView attaches the item view
        // itself, and the parent only supplies layout params.
        return new TemplateHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_collage_template, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        holder.icon.setImageBitmap(templates.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    class TemplateHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        TemplateHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(v -> {
                // The binding position is NO_POSITION after the item was removed or while an
                // update is pending, and skipping it avoids indexing the list with -1.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onTemplateSelected(templates.get(position));
                }
            });
        }
    }
}
