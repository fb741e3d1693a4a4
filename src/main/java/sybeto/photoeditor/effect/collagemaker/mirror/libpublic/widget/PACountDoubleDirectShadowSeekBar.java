/*
 * Does the same as the plain centre-origin slider, but inflates a layout with a separate thumb
 * view that moves with the label background. The drawable paints the track, the centre dot and a
 * fill from the centre outward, and it reads progress through the enclosing getProgress. The
 * private listener computes a single offset for each event, applies it to the background and the
 * thumb, and then forwards the event to the optional external listener.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget;

import util.DisplayUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class PACountDoubleDirectShadowSeekBar extends FrameLayout {
    private SeekBar seekBar;
    /**
     * Replaced on each set; while it is null, events update only the internal views.
     */
    private SeekBar.OnSeekBarChangeListener progressListener;

    public PACountDoubleDirectShadowSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_layout_count_shadow_seek_bar, this, true);

        final View progressBg = findViewById(R.id.txt_progress_bg);
        final TextView textView = findViewById(R.id.txt_progress);
        final View thumb = findViewById(R.id.view_thumb);
        seekBar = findViewById(R.id.seekbar);
        // The drawable has to be in place before the first event, because offsets are measured
        // from its bounds; before layout the width is 0, so both views stay at 0.
        initProgressDrawable();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(progress - 50 + "");
                // One offset drives the background and the thumb so they stay aligned: progress 75
                // on a 400 px track gives 300 px. The label meanwhile shows 25.
                float translationX = progress * 1.0f / 100 * PACountDoubleDirectShadowSeekBar.this.seekBar.getProgressDrawable().getBounds().width();
                progressBg.setTranslationX(translationX);
                thumb.setTranslationX(translationX);
                if (progressListener != null) {
                    progressListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // On drag start, label and offsets are set before the background becomes visible,
                // since no progress change may have come yet.
                textView.setText(seekBar.getProgress() - 50 + "");
                float translationX = seekBar.getProgress() * 1.0f / 100 * PACountDoubleDirectShadowSeekBar.this.seekBar.getProgressDrawable().getBounds().width();
                progressBg.setTranslationX(translationX);
                progressBg.setVisibility(VISIBLE);
                thumb.setTranslationX(translationX);
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the background is hidden; the thumb stays at its last offset.
                progressBg.setVisibility(INVISIBLE);
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Sizes are converted from dp once and captured with the paint. The drawable draws beneath the
     * separate thumb view.
     */
    private void initProgressDrawable() {
        final int color = getResources().getColor(R.color.main_color_blue);
        final int thumbWidth = DisplayUtil.dp2px(getContext(), 4.0f);
        final int thumbHeight = DisplayUtil.dp2px(getContext(), 8.0f);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        seekBar.setProgressDrawable(new Drawable() {
            private RectF thumbRect = new RectF();
            private RectF trackRect = new RectF();
            private RectF progressRect = new RectF();

            private float halfWidth;
            private float halfHeight;
            private int centerX;
            private int centerY;

            // Recomputes the cached centre and half-sizes on each resize; centre coordinates are
            // cut to whole pixels.
            @Override
            protected void onBoundsChange(Rect bounds) {
                trackRect.set(bounds);
                progressRect.set(bounds);
                halfWidth = trackRect.width() / 2f;
                halfHeight = trackRect.height() / 2f;

                centerX = (int) ((trackRect.left + trackRect.right) / 2f);
                centerY = (int) ((trackRect.top + trackRect.bottom) / 2f);

                thumbRect.left = centerX - thumbWidth / 2f;
                thumbRect.right = centerX + thumbWidth / 2f;
                thumbRect.top = centerY - thumbHeight / 2f;
                thumbRect.bottom = centerY + thumbHeight / 2f;
            }

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(0xFF666666);
                canvas.drawRoundRect(trackRect, halfHeight, halfHeight, paint);
                paint.setColor(color);
                canvas.drawCircle(centerX, centerY, thumbWidth, paint);
                // Progress 50 is the center; the bar fills from the center toward either side.
                int progress = (int) ((getProgress() - 50) / 50f * halfWidth);
                // Converts the distance from 50 into pixels: with halfWidth 150, progress 90 gives
                // 120, so the fill spans centerX to centerX+120; progress 10 gives -120 and spans
                // centerX-120 to centerX.
                int left;
                int right;
                if (progress >= 0) {
                    left = centerX;
                    right = centerX + progress;
                } else {
                    left = centerX + progress;
                    right = centerX;
                }

                progressRect.left = left;
                progressRect.right = right;

                // The corner radius is half the height, so the fill's ends are round like the
                // track's.
                canvas.drawRoundRect(progressRect, halfHeight, halfHeight, paint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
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
     * The change callback then moves the label, background and thumb, and forwards the event with
     * fromUser false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
