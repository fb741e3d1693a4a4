/*
 * Shows a horizontal list of frames and a slider whose value is copied into the chosen frame as
 * its progress. Each pick, and each user drag while a frame is chosen, hands the frame (null for
 * no frame) to the FrameListener. Touches on the compare button are forwarded to the same
 * listener.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.FrameRes;

import app.ui.adapter.FrameAdapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectShadowSeekBar;

public class FrameView extends BaseEffectView {

    private FrameAdapter frameAdapter;
    private PACountSingleDirectShadowSeekBar progressSeekBar;
    private View contrastButton;
    private FrameListener frameListener;
    private FrameRes selectedFrame;

    public FrameView(Context context) {
        super(context);
    }

    private FrameRes getSelectedFrame() {
        return selectedFrame;
    }

    /**
     * Shared by the adapter callback and the slider: the slider's current value is copied onto the
     * frame before the listener sees it, and a null frame is still reported.
     */
    private void onFrameSelected(FrameRes frameRes) {
        selectedFrame = frameRes;
        if (frameRes != null) {
            frameRes.setProgress(progressSeekBar.getProgress());
        }
        if (frameListener != null) {
            frameListener.onFrameSelected(frameRes);
        }
    }

    /**
     * Returning true consumes every touch event, so the listener gets the full gesture.
     */
    private boolean onContrastTouch(View view, MotionEvent event) {
        if (frameListener != null) {
            frameListener.onTouch(event);
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_frame;
    }

    @Override
    protected void initViews() {
        RecyclerView frameList = findViewById(R.id.list_frame);
        frameList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        frameAdapter = new FrameAdapter(getContext());
        frameList.setAdapter(frameAdapter);
        frameAdapter.setFrameSelectListener(new FrameAdapter.FrameSelectListener() {
            @Override
            public void onFrameSelected(FrameRes frameRes) {
                FrameView.this.onFrameSelected(frameRes);
            }
        });

        progressSeekBar = findViewById(R.id.seekbar_adjust_frame_progress);
        // Starts at 100, so a frame picked before any drag receives progress 100.
        progressSeekBar.setProgress(100);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider sets the chosen frame's opacity.
                if (frameListener != null && fromUser && getSelectedFrame() != null) {
                    // Sends the same frame again, which copies the new slider value onto it and
                    // notifies the listener; drags are ignored while no frame is chosen or no
                    // listener is set.
                    onFrameSelected(getSelectedFrame());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setOnTouchListener((view, event) -> onContrastTouch(view,event));
    }

    public void setOnFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public interface FrameListener {
        void onTouch(MotionEvent motionEvent);

        /** The chosen frame (null for none), for the frame layer: frame.FrameView.setFrameRes. */
        void onFrameSelected(FrameRes frameRes);
    }
}
