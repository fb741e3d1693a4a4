/*
 * Wraps the shadow layout's SeekBar so that a label shows the raw progress while a separate thumb
 * view and the label background follow the bar. The layout's progress drawable is left unchanged.
 * A private listener works out one offset from the progress and the drawable width, applies it to
 * both views, and then forwards each event to one optional external listener.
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

public class PACountSingleDirectShadowSeekBar extends FrameLayout {
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener progressListener;

    public PACountSingleDirectShadowSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_layout_count_shadow_seek_bar, this, true);

        final View progressBg = findViewById(R.id.txt_progress_bg);
        final TextView textView = findViewById(R.id.txt_progress);
        // Puts the label last in its parent's drawing order so the background and thumb do not
        // cover it.
        textView.bringToFront();
        final View thumb = findViewById(R.id.view_thumb);
        
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(progress + "");
                // A shared offset keeps the background and thumb aligned: progress 60 on a 250 px
                // track gives 150 px. Before layout the width is 0.
                float translationX = progress * 1.0f / 100 * PACountSingleDirectShadowSeekBar.this.seekBar.getProgressDrawable().getBounds().width();
                progressBg.setTranslationX(translationX);
                thumb.setTranslationX(translationX);
                if (progressListener != null) {
                    progressListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                textView.setText(seekBar.getProgress() + "");

                float translationX = seekBar.getProgress() * 1.0f / 100 * PACountSingleDirectShadowSeekBar.this.seekBar.getProgressDrawable().getBounds().width();
                progressBg.setTranslationX(translationX);
                progressBg.setVisibility(VISIBLE);
                // The thumb is moved even when a drag begins without a change event, so it matches
                // the current value.
                thumb.setTranslationX(translationX);
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the background hides here; the thumb keeps its last offset.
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
     * The change callback then moves the label, background and thumb, and reaches the external
     * listener with fromUser false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
