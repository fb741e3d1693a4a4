/*
 * Builds one tab per preset adjust item and links the tabs and a single slider to a shared list of
 * items, each of which keeps its own value. Clicking a tab makes its item the selected one and
 * moves the slider to that item's value. Moving the slider writes into the selected item and
 * rebuilds a fresh chain from the whole list. initViews must run before any slider event, because
 * the first tab's click is what sets the selected item.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import app.presets.AdjustPresetList;

import effect.EffectChain;

import resource.AdjustItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountDoubleDirectSeekBar;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;

/**
 * Adjust panel of the square editor: one tab per adjust tool and a slider from -50 to 50 for the
 * chosen tool. Every change hands the chain of all tools set away from 0 to the listener.
 */
public class SquareAdjustView extends BaseEffectView {

    public interface AdjustListener {
        /** temp is true while the slider moves and false when it is let go. */
        void onAdjustChanged(EffectChain chain, boolean temp);
    }

    private List<AdjustItem> items;
    private AdjustItem selected;
    private AdjustListener listener;

    public SquareAdjustView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_adjust;
    }

    @Override
    protected void initViews() {
        PACountDoubleDirectSeekBar seekBar = findViewById(R.id.seekbar_adjust);
        ViewGroup tabs = findViewById(R.id.adjust_item_container);
        // Loaded once, so each item's value stays put when the user switches tabs and returns.
        items = new AdjustPresetList(getContext()).getItems(getContext());
        for (AdjustItem item : items) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.abc_item_indicator_list, tabs, false);
            tab.setText(item.getName());
            tab.setOnClickListener(v -> {
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    // Marks only the clicked tab as selected and clears the rest.
                    tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == v);
                }
                selected = item;
                // Maps a value in -1..1 to progress 0..100; for example 0.3 gives round(15) + 50 =
                // 65. Progress set from code reports fromUser false, so this never triggers a
                // notify.
                seekBar.setProgress(Math.round(item.getValue() * 50) + 50);
            });
            tabs.addView(tab);
        }
        // Requires at least one item, since child 0 must exist to set the selected item.
        tabs.getChildAt(0).performClick();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Reverses the tab mapping: progress 65 gives 15 / 50f = 0.3, and progress 50
                    // gives 0.
                    selected.setValue((progress - 50) / 50f);
                    notifyChanged(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The final call on release passes temp false, after the temp true calls made
                // during the drag.
                notifyChanged(false);
            }
        });
    }

    private void notifyChanged(boolean temp) {
        EffectChain chain = new EffectChain();
        for (AdjustItem item : items) {
            // Items at exactly 0 add no layer, so the chain is empty when every item is 0; layers
            // follow the list's order.
            if (item.getValue() != 0) {
                chain.add(item.createLayer(getContext()));
            }
        }
        // With no listener set, the chain is built and then dropped.
        if (listener != null) {
            listener.onAdjustChanged(chain, temp);
        }
    }

    public void setOnAdjustListener(AdjustListener listener) {
        this.listener = listener;
    }
}
