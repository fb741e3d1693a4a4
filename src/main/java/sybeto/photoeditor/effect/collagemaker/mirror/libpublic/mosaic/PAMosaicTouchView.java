/*
 * Turns single-finger drags on a displayed image into mosaic touch events, and passes other
 * gestures to the image view. A press records its start point; a stroke begins only once the
 * finger moves past the system touch slop. That first move is sent with start=true and each later
 * move and the final up with start=false. Coordinates are sent as fractions of the image's
 * displayed width and height. A second pointer before the drag starts, or the locked flag, sends
 * the rest of the gesture to the parent view.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.imageview.PAImageView;

public class PAMosaicTouchView extends PAImageView {
    public interface OnMosaicTouchListener {
        void onMosaicTouch(PAMosaicTouchView touchView, boolean start, MotionEvent event, float x, float y);
    }

    /**
     * Obtained once in init. Its corners define where the image is drawn in view coordinates.
     */
    private PAImageView.ImageLocation imageLocation;
    private boolean locked = false;
    private float downX;
    private float downY;
    /**
     * moved means the slop was passed and a stroke is running. multiTouch keeps the rest of the
     * gesture with the parent view.
     */
    private boolean moved = false;
    private boolean multiTouch = false;
    private int touchSlop;
    private OnMosaicTouchListener listener;

    public PAMosaicTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void dispatchMosaicTouch(boolean start, MotionEvent event) {
        float[] fingerOriginal = new float[]{event.getX(), event.getY()};
        float[] fingerImage = new float[2];
        toImageCoords(fingerOriginal, fingerImage);
        if (listener != null) {
            listener.onMosaicTouch(this, start, event, fingerImage[0], fingerImage[1]);
        }
    }

    // Maps view coordinates to fractions of the displayed image's width and height.
    private void toImageCoords(float[] original, float[] image) {
        float[] bitmapTL = imageLocation.getTopLeft();
        float[] bitmapBR = imageLocation.getBottomRight();
        // An image drawn from x 100 to 500 maps a touch at 300 to 0.5. Touches outside the image
        // give values below 0 or above 1.
        image[0] = (original[0] - bitmapTL[0]) / (bitmapBR[0] - bitmapTL[0]);
        image[1] = (original[1] - bitmapTL[1]) / (bitmapBR[1] - bitmapTL[1]);
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        imageLocation = this.getImageLocation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                if (!locked) {
                    downX = event.getX();
                    downY = event.getY();
                    // Sent with start=false and action DOWN, so the receiver sees the press
                    // position before any stroke exists.
                    dispatchMosaicTouch(false, event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                // Without a drag there is no stroke to finish, so a plain tap sends nothing on
                // release. CANCEL is forwarded with its own action.
                if (!locked && moved) {
                    dispatchMosaicTouch(false, event);
                }
                multiTouch = false;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a second finger that arrives before the slop is passed hands the gesture to
                // the parent. Once drawing has started, extra fingers are ignored here.
                if (event.getPointerCount() > 1 && !moved) {
                    super.onTouchEvent(event);
                    multiTouch = true;
                    break;
                }
                if (locked || multiTouch) {
                    super.onTouchEvent(event);
                    multiTouch = true;
                    break;
                }
                boolean oneMove = false;
                if (!moved) {
                    float x = event.getX();
                    float y = event.getY();
                    float moveX = x - downX;
                    float moveY = y - downY;
                    if (Math.abs(moveX) > touchSlop || Math.abs(moveY) > touchSlop) {
                        moved = true;
                        oneMove = true;
                        dispatchMosaicTouch(true, event);
                    }
                }
                // oneMove stops the move that started the stroke from also being sent as a
                // continuation.
                if (moved && !oneMove) {
                    dispatchMosaicTouch(false, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                super.onTouchEvent(event);
                break;
        }
        invalidate();
        return true;
    }

    public void setOnMosaicTouchListener(OnMosaicTouchListener listener) {
        this.listener = listener;
    }
}
