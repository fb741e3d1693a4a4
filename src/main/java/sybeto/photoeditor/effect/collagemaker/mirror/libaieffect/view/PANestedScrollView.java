/*
 * Scrolls its content only for gestures that are mostly vertical, leaving other moves to its
 * children or dropping them. Both touch methods record the down point in shared fields.
 * onInterceptTouchEvent takes over a drag only when it is mostly vertical and past the touch slop.
 * onTouchEvent passes only mostly vertical moves on to NestedScrollView's scrolling and keeps the
 * rest.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class PANestedScrollView extends NestedScrollView {
    /**
     * Touch position at the last ACTION_DOWN, set in both touch methods. Every direction check
     * measures its deltas from this point.
     */
    private float downX;
    private float downY;

    public PANestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Passing the down event to the parent lets NestedScrollView set up its own drag
                // tracking before any later move is judged.
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Intercept only mostly vertical drags
                float moveX = event.getX();
                float moveY = event.getY();
                float deltaX = moveX - downX;
                float deltaY = moveY - downY;

                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // A tie, or a move within the touch slop, is not intercepted, so taps and sideways
                // drags still reach children.
                if (absDeltaY > absDeltaX && absDeltaY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_POINTER_DOWN:

            case MotionEvent.ACTION_POINTER_UP:
                // Ends of gestures and extra pointers fall through to the parent's handling
                // unchanged.
                return super.onInterceptTouchEvent(event);
        }

        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent sees the down first, and returning true claims the gesture so later
                // events arrive here.
                super.onTouchEvent(event);
                downX = event.getX();
                downY = event.getY();
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                super.onTouchEvent(event);
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The parent always sees the end of a gesture, so it finishes dragging and flings.
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
            // A pointer lifting gets the same direction check as a move, measured from the first
            // pointer's down point.
            case MotionEvent.ACTION_POINTER_UP:
                float moveX = event.getX();
                float moveY = event.getY();
                float absDeltaX = Math.abs(moveX - downX);
                float absDeltaY = Math.abs(moveY - downY);
                // Only mostly vertical moves pass on to normal scrolling; others are consumed here.
                if (absDeltaY > absDeltaX) {
                    return super.onTouchEvent(event);
                } else {
                    return true;
                }
        }
        // Any other action is consumed here without reaching the parent.
        return true;
    }


}
