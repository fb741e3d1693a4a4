package util;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Animates a rect from one value to another and reports each frame.
 */
public class RectAnimator {

    /** Receives each animated rect. */
    public interface OnUpdateListener {
        void onUpdate(RectAnimator animator, Rect rect);
    }

    private final Rect from;
    private final Rect to;
    private long duration = 300L;
    private OnUpdateListener listener;

    private RectAnimator(Rect from, Rect to) {
        this.from = from;
        this.to = to;
    }

    public static RectAnimator of(Rect from, Rect to) {
        return new RectAnimator(from, to);
    }

    public RectAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RectAnimator setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the animation; without a start rect the listener gets the end rect at once. */
    public void start() {
        if (from == null) {
            // Called synchronously before start returns, with the end rect itself; the listener
            // must already be set.
            listener.onUpdate(this, to);
            return;
        }
        // The no-argument RectEvaluator returns a new Rect per frame, so listeners may keep it.
        ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> listener.onUpdate(this, (Rect) animation.getAnimatedValue()));
        // ValueAnimator needs a Looper thread; frames arrive on the thread that called start.
        animator.start();
    }
}
