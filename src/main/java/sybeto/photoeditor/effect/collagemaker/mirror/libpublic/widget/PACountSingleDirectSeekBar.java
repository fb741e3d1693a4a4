/*
 * Wraps the counter layout's SeekBar so that a label shows the raw progress and its background
 * slides along the track while a drag is in progress. The layout's own progress drawable is kept
 * as it is. A private listener updates the label and the offset and then forwards each event to
 * one optional external listener.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class PACountSingleDirectSeekBar extends FrameLayout {
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener progressListener;

    public PACountSingleDirectSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_layout_count_seek_bar, this, true);

        final View progressBg = findViewById(R.id.txt_progress_bg);
        final TextView textView = findViewById(R.id.txt_progress);
        // Moves the label to the end of its parent's drawing order so it is drawn over its
        // siblings, such as the background that slides under it.
        textView.bringToFront();
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No offset is applied here, so progress 40 reads 40; this also runs for
                // programmatic setProgress calls.
                textView.setText(progress + "");
                // The offset is progress out of 100 times the drawable's width: 40 on a 300 px
                // track is 120 px. Before layout the width is 0.
                progressBg.setTranslationX(progress * 1.0f / 100 * PACountSingleDirectSeekBar.this.seekBar.getProgressDrawable().getBounds().width());
                if (progressListener != null) {
                    progressListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                textView.setText(seekBar.getProgress() + "");
                progressBg.setTranslationX(seekBar.getProgress() * 1.0f / 100 * PACountSingleDirectSeekBar.this.seekBar.getProgressDrawable().getBounds().width());
                // The position is set before the background appears, so it does not show at a
                // stale spot; stopping the drag hides it.
                progressBg.setVisibility(VISIBLE);
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressBg.setVisibility(INVISIBLE);
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.progressListener = listener;
    }

    /**
     * The inner bar's callback then updates the label and offset and notifies the external
     * listener with fromUser false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
