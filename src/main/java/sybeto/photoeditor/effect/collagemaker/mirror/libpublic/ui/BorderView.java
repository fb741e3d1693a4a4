/*
 * Lets the user pick a border colour from a horizontal list and a border width from a seek bar,
 * and passes each pick to the one listener the host screen sets. Until that listener is set, picks
 * go nowhere.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.BorderColorItem;

import app.ui.adapter.BorderColorAdapter;

import android.content.Context;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectSeekBar;

/**
 * Border picker: a colour ("none" first) and a width, the bar's 0..100 in pixels.
 */
public class BorderView extends BaseEffectView {
    /**
     * The one receiver of both colour and width events. It stays null until
     * setOnFreeStyleFuncBorderViewListener is called, and each callback checks it, so events that
     * come earlier are dropped.
     */
    private BorderViewListener listener;

    public BorderView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_border;
    }

    @Override
    protected void initViews() {
        // Wires the colour list and the width bar straight to the listener, with no state kept in
        // this panel.
        RecyclerView colorList = findViewById(R.id.border_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        BorderColorAdapter colorAdapter = new BorderColorAdapter(getContext());
        colorAdapter.setListener((item, position) -> {
            if (listener != null) {
                listener.onBorderColorSelected(item);
            }
        });
        colorList.setAdapter(colorAdapter);

        PACountSingleDirectSeekBar widthSeekBar = findViewById(R.id.seekbar_change_border_width);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are passed on, so progress set from code sends nothing.
                // Each value reported during a drag is sent, not just the final one.
                if (fromUser && listener != null) {
                    listener.onBorderValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Replaces any earlier listener; setting null silences the panel.
     */
    public void setOnFreeStyleFuncBorderViewListener(BorderViewListener listener) {
        this.listener = listener;
    }

    public interface BorderViewListener {
        void onBorderColorSelected(BorderColorItem item);

        void onBorderValueChanged(int value);
    }
}
