/*
 * Draws its image only to the left of a vertical white line and animates that line back and forth
 * across the view's width. The result is a wipe that repeatedly hides and reveals the picture.
 * startScaleAnimation and stopScaleAnimation control the sweep, the animator drives it through the
 * scale field, and each frame's clip and line position come from that field. The animation also
 * stops when the view leaves the window.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view;

import util.DisplayUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PAClipImageView extends AppCompatImageView {
    private final Paint paint;
    /**
     * Fraction of the width where the clip edge and line sit. At 1.06 the edge lies past the right
     * side, so the full image shows and the line is off-screen.
     */
    private float scale = 1.06f;
    private ValueAnimator animator;
    private boolean running;

    public PAClipImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initAnimator();
    }

    private void applyAnimatedScale(ValueAnimator animation) {
        scale = (float) animation.getAnimatedValue();
        invalidate();
    }

    public void initAnimator(){
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DisplayUtil.dp2px(getContext(), 4.0f));
        // The value runs from 1.06 to -0.06 over 1600 ms, and REVERSE repeat makes it sweep back.
        // For a width of 200 px, the line moves from x = 212 to x = -12, starting and ending
        // outside the view.
        animator = ValueAnimator.ofFloat(1.06f, -0.06f).setDuration(1600);
        animator.addUpdateListener(this::applyAnimatedScale);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // end() jumps to the end value, and this listener then resets the scale, so a
                // stopped view shows the whole image again.
                scale = 1.06f;
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void startScaleAnimation() {
        // The running flag keeps a second start from restarting an animation that is already
        // sweeping.
        if (animator != null && !running) {
            running = true;
            animator.start();
        }
    }

    public void stopScaleAnimation() {
        if (animator != null && running) {
            running = false;
            animator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the infinite animator from invalidating a view that is no longer
        // shown.
        stopScaleAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX = getWidth()*scale;
        // The clip is set before super.onDraw so that only the part of the image left of the edge
        // is painted. When the scale is negative, the clip's right edge falls left of zero and
        // nothing of the image is drawn.
        canvas.clipRect(0, 0, getWidth()*scale, getHeight());
        super.onDraw(canvas);
        // The line is drawn after the image at the clip edge, so it sits on top of the image.
        canvas.drawLine(startX, 0, startX, getHeight(), paint);
    }
}
