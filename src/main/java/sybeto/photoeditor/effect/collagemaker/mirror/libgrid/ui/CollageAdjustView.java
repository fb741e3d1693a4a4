/*
 * Shows two seek bars that set a collage's inner and outer frame widths, mapping between a 0..100
 * progress scale and a 0..60 width scale. At construction each bar is seeded from the static
 * widths in CollageAdjustData. Each later progress change is converted back to a width and passed
 * to the registered AdjustListener, if one is set.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui;

import android.content.Context;
import android.widget.SeekBar;

import collage.CollageAdjustData;

import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectSeekBar;

/**
 * Collage layouts change adjust view
 */

public class CollageAdjustView extends BaseEffectView {
    /**
     * Null until setOnCollageAdjustListener is called; width changes made before that are dropped.
     */
    private AdjustListener listener;

    public CollageAdjustView(Context context) {
        super(context);
        setupSeekBars();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_func_adjust;
    }

    private void setupSeekBars() {
        PACountSingleDirectSeekBar innerFrameSeekbar = findViewById(R.id.seekbar_change_inner_frame);
        // frame values range 0..60, seek bar progress ranges 0..100
        int initProgress = (int) (CollageAdjustData.innerFrameWidth * 1.0f / 60.0f * 100.0f);
        // The cast truncates: a width of 30 gives progress 50, and a width of 7 gives 11.66,
        // stored as 11.
        innerFrameSeekbar.setProgress(initProgress);
        // The listener is attached after setProgress, so seeding the bar does not emit a change
        // callback.
        innerFrameSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rounding undoes the truncation above: progress 11 gives 6.6, which rounds back
                // to 7, and progress 50 gives 30.
                int innerFrame = Math.round(1.0f * progress / 100 * 60.0f);
                if (listener != null) {
                    listener.onInnerFrameChanged(innerFrame);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Like the inner seek bar, the bar opens at the current outer frame width.
        PACountSingleDirectSeekBar outerFrameSeekbar = findViewById(R.id.seekbar_change_outer_frame);
        outerFrameSeekbar.setProgress((int) (CollageAdjustData.outerFrameWidth * 1.0f / 60.0f * 100.0f));
        outerFrameSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the inner bar: progress 100 gives 60 and progress 0 gives 0.
                int outerFrame = Math.round(1.0f * progress / 100 * 60.0f);
                if (listener != null) {
                    listener.onOuterFrameChanged(outerFrame);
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

    public void setOnCollageAdjustListener(AdjustListener listener) {
        this.listener = listener;
    }

    /**
     * Receives widths in the 0..60 range, one call for each progress change.
     */
    public interface AdjustListener {
        void onInnerFrameChanged(int innerFrame);

        void onOuterFrameChanged(int outerFrame);
    }
}
