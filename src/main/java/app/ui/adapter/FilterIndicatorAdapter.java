/*
 * Builds one tab per distinct filter group and keeps a single tab highlighted by index. A tap
 * first highlights the tab through setSelectedIndex and then reports the group and its index.
 * Callers can also call setSelectedIndex directly, which redraws the tabs without reporting.
 */
package app.ui.adapter;

import data.GlitchGroup;

import resource.FilterRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/** One tab per filter group, in the order the groups first appear in the filter list. */
public class FilterIndicatorAdapter extends RecyclerView.Adapter<FilterIndicatorAdapter.IndicatorHolder> {
    private final Context context;
    /**
     * Distinct groups in first-seen order. contains relies on GlitchGroup equality, so filters in
     * groups g1, g2 and g1 give the tabs g1 and g2.
     */
    private final List<GlitchGroup> groups = new ArrayList<>();
    private int selectedIndex = 0;
    private IndicatorSelectListener listener;

    public FilterIndicatorAdapter(Context context, List<FilterRes> filters) {
        this.context = context;
        for (FilterRes filter : filters) {
            if (!groups.contains(filter.getGroup())) {
                groups.add(filter.getGroup());
            }
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setOnIndicatorSelectListener(IndicatorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public IndicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_indicator_list, parent, false);
        return new IndicatorHolder(view);
    }

    @Override
    public void onBindViewHolder(IndicatorHolder holder, int position) {
        holder.name.setText(groups.get(position).getName());
        // The highlight uses View.setSelected on the text view rather than a separate marker view.
        holder.name.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class IndicatorHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        public IndicatorHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The tab is marked before the listener runs, so the listener already sees the new
                // selection.
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onIndicatorSelected(groups.get(position), position);
                }
            });
        }
    }

    public interface IndicatorSelectListener {
        void onIndicatorSelected(GlitchGroup group, int index);
    }
}
