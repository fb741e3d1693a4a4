/*
 * Turns an inflated SeekBar into a centre-origin slider whose label shows progress minus 50, so
 * progress 50 reads 0. initLayout inflates the views, installs a custom progress drawable and then
 * a private change listener. That listener rewrites the label, slides the label background along
 * the track, and then forwards each event to one optional external listener. The drawable reads
 * the current progress back through getProgress and fills from the track centre toward the thumb's
 * side.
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

public class PACountDoubleDirectSeekBar extends FrameLayout {
    private SeekBar seekBar;
    /**
     * The one external listener, called after the label is updated; each set replaces it, and null
     * stops forwarding.
     */
    private SeekBar.OnSeekBarChangeListener progressListener;

    public PACountDoubleDirectSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_layout_count_seek_bar, this, true);

        final View progressBg = findViewById(R.id.txt_progress_bg);
        final TextView textView = findViewById(R.id.txt_progress);
        seekBar = findViewById(R.id.seekbar);
        // The drawable is installed before the listener so the offsets below measure this
        // drawable's bounds; before layout those bounds are empty, so the width is 0 and the
        // background stays at 0.
        initProgressDrawable();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Signed count: progress 75 reads 25 and progress 20 reads -30; this also runs for
                // setProgress calls, not just drags.
                textView.setText(progress - 50 + "");
                // Offset is progress out of 100 times the track width: progress 75 on a 400 px
                // track moves the background 300 px.
                progressBg.setTranslationX(progress * 1.0f / 100 * PACountDoubleDirectSeekBar.this.seekBar.getProgressDrawable().getBounds().width());
                if (progressListener != null) {
                    progressListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Label and position are refreshed when a drag starts, before any change arrives,
                // and only then is the background shown; stopping the drag hides it again.
                textView.setText(seekBar.getProgress() - 50 + "");
                progressBg.setTranslationX(seekBar.getProgress() * 1.0f / 100 * PACountDoubleDirectSeekBar.this.seekBar.getProgressDrawable().getBounds().width());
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

    /**
     * Builds a drawable with a grey pill-shaped track, a centre dot and a blue fill between the
     * centre and the current progress; dp sizes become pixels once here and are captured by the
     * drawable.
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

            // Caches the geometry on each resize so draw does no layout math; progressRect keeps
            // the top and bottom of the bounds, and draw rewrites only its left and right.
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
                // Maps the distance from 50 to pixels from the centre: with halfWidth 200,
                // progress 75 gives 100 and progress 20 gives -120. getProgress is the enclosing
                // widget's method, which reads the inner bar, not the drawable's level.
                int left;
                int right;
                // Keeps left at or below right: 100 spans centerX to centerX+100, and -120 spans
                // centerX-120 to centerX; at progress 50 the fill has zero width.
                if (progress >= 0) {
                    left = centerX;
                    right = centerX + progress;
                } else {
                    left = centerX + progress;
                    right = centerX;
                }

                progressRect.left = left;
                progressRect.right = right;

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
     * The inner bar's change callback then updates the label and offset and passes the event on
     * with fromUser false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
