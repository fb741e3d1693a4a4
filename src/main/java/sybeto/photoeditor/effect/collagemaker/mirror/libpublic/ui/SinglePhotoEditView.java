/*
 * A toolbar of single-photo actions: rotate, mirror, flip, zoom, move, crop, filter, glitch, close
 * and, when enabled, swap. Each click is routed by view id to one SinglePhotoEditListener method,
 * and clicks are ignored while no listener is set. A swap click also fades in the swap tip.
 * onShown hides that tip after 300 ms, and dismissSwapTip fades it out through HideTipListener.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import android.content.Context;
import android.view.View;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class SinglePhotoEditView extends BaseEffectView implements View.OnClickListener {
    private SinglePhotoEditListener listener;
    /**
     * Package-visible so HideTipListener can hide it when the fade-out ends.
     */
    View swapTip;

    public SinglePhotoEditView(Context context,boolean supportSwap) {
        super(context);
        // Runs after super and relies on the layout's buttons being findable by id.
        setupButtons(supportSwap);
    }

    /**
     * Hides the tip first, then posts the fade-in so it starts on a later pass of the message loop
     * from the hidden state.
     */
    private void resetSwapTip() {
        swapTip.setVisibility(INVISIBLE);
        post(() -> fadeInSwapTip());
    }

    private void setupButtons(boolean supportSwap) {
        // Without swap support the button is removed from the layout and never gets a click
        // listener, so the swap branch in onClick cannot fire.
        if (supportSwap) {
            findViewById(R.id.btn_swap).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_swap).setVisibility(GONE);
        }
        findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        findViewById(R.id.btn_mirror).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_glitch).setOnClickListener(this);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        findViewById(R.id.btn_zoom_out).setOnClickListener(this);
        findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        findViewById(R.id.btn_translate_left).setOnClickListener(this);
        findViewById(R.id.btn_translate_right).setOnClickListener(this);
        findViewById(R.id.btn_translate_top).setOnClickListener(this);
        findViewById(R.id.btn_translate_bottom).setOnClickListener(this);
        swapTip = findViewById(R.id.swap_photo_tip);
    }

    private void hideSwapTip() {
        swapTip.setVisibility(INVISIBLE);
    }

    private void fadeOutSwapTip() {
        // Fades alpha to 0 over 250 ms; the tip becomes invisible only when HideTipListener sees
        // the animation end.
        swapTip.animate().alpha(0.0f).setDuration(250L).setListener(new HideTipListener(this)).start();
    }

    private void fadeInSwapTip() {
        // Alpha is reset to 0 before the 200 ms fade-in, and setListener(null) drops any
        // HideTipListener left from a fade-out so it does not hide the tip when this animation
        // ends.
        swapTip.setAlpha(0.0f);
        swapTip.animate().alpha(1.0f).setDuration(200L).setListener(null).start();
        swapTip.setVisibility(VISIBLE);
    }

    @Override
    public void onShown(long duration) {
        super.onShown(duration);
        // Only a tip that is visible when the panel is shown gets hidden, after 300 ms and without
        // a fade.
        if (swapTip.getVisibility() == VISIBLE) {
            postDelayed(() -> hideSwapTip(), 300L);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_single_photo_edit;
    }

    @Override
    public void onClick(View view) {
        // With no listener every click is ignored, including swap, so the tip is not shown either.
        if (listener == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_rotate_left) {
            listener.rotateLeft();
        } else if (id == R.id.btn_rotate_right) {
            listener.rotateRight();
        } else if (id == R.id.btn_mirror) {
            listener.mirror();
        } else if (id == R.id.btn_flip) {
            listener.flip();
        } else if (id == R.id.btn_close) {
            listener.close();
        } else if (id == R.id.btn_filter) {
            listener.filter();
        } else if (id == R.id.btn_zoom_out) {
            listener.zoomOut();
        } else if (id == R.id.btn_zoom_in) {
            listener.zoomIn();
        } else if (id == R.id.btn_translate_left) {
            listener.translateLeft();
        } else if (id == R.id.btn_translate_right) {
            listener.translateRight();
        } else if (id == R.id.btn_translate_top) {
            listener.translateTop();
        } else if (id == R.id.btn_translate_bottom) {
            listener.translateBottom();
        } else if (id == R.id.btn_swap) {
            // The tip animation is started before the listener is told about the swap.
            resetSwapTip();
            listener.swap();
        } else if (id == R.id.btn_crop) {
            listener.crop();
        } else if (id == R.id.btn_glitch) {
            listener.glitch();
        }

    }

    public void dismissSwapTip() {
        if (swapTip.getVisibility() == VISIBLE) {
            // Only a visible tip is faded; the fade-out is posted to the view's message queue
            // instead of starting inside the caller.
            post(() -> fadeOutSwapTip());
        }
    }

    public void setOnSinglePhotoEditListener(SinglePhotoEditListener listener) {
        this.listener = listener;
    }

    public interface SinglePhotoEditListener {
        void rotateLeft();

        void rotateRight();

        void mirror();

        void flip();

        void close();

        void filter();

        void zoomOut();

        void zoomIn();

        void translateLeft();

        void translateRight();

        void translateTop();

        void translateBottom();

        void swap();

        void crop();

        void glitch();
    }

}
