/*
 * Bottom editing bar for painting a mosaic onto one bitmap, wiring a MosaicEditor to a
 * PAMosaicTouchView. Touches on the view go to the editor together with a display-to-bitmap scale.
 * The editor sends back preview bitmaps, which replace the view's bitmap, and reports undo/redo
 * availability, which enables or disables the two buttons. The seek bar sets the brush size and
 * shows a sized tip only while it is dragged. Cancel and confirm go to the MosaicBarListener, and
 * show/hide slide the bar vertically while changing the activity's status bar colour.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import util.DisplayUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.imageview.PAImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectSeekBar;

/**
 * The whole UI is built in the constructor, so the layout, editor and listeners all exist before
 * show is called.
 */
public class MosaicBar extends FrameLayout {
    /**
     * onConfirm receives the touch view's current bitmap, which is the latest preview sent by the
     * editor, or the source bitmap if nothing was drawn.
     */
    public interface MosaicBarListener {
        void onCancel();
        void onConfirm(Bitmap bitmap);
    }

    /**
     * Source image, handed both to the editor and to the touch view during initViews.
     */
    private Bitmap bitmap;
    /**
     * Stays null until setOnMosaicBarListener is called; cancel and confirm taps do nothing while
     * it is null.
     */
    private MosaicBarListener listener;

    public MosaicBar(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        initViews();
    }

    private void initViews() {
        // Attaching to this view (last argument true) is what lets the findViewById calls below
        // find the layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.abc_view_mosaic_bar, this, true);

        //准备Editor
        MosaicEditor editor = new MosaicEditor(getContext(), bitmap);

        //准备展示的View
        PAMosaicTouchView touchView = findViewById(R.id.mosaic_touch_view);
        // The view starts out showing the unedited source; the preview listener replaces it after
        // each edit.
        touchView.setBitmap(bitmap);

        //UI
        View undoView = findViewById(R.id.btn_undo);
        // Undo and redo start disabled because there is no history yet; only the editor's
        // UndoRedoListener turns them on.
        undoView.setEnabled(false);
        undoView.setOnClickListener(v -> {
            if (editor != null) {
                editor.undo();
            }
        });
        View redoView = findViewById(R.id.btn_redo);
        redoView.setEnabled(false);
        redoView.setOnClickListener(v -> {
            if (editor != null) {
                editor.redo();
            }
        });
        // Each preview replaces the displayed bitmap, so what confirm hands out always tracks the
        // last edit.
        editor.setPreviewListener(preview -> {
            if (touchView != null) {
                touchView.setBitmap(preview);
            }
        });
        editor.setUndoRedoListener(new MosaicEditor.UndoRedoListener() {
            @Override
            public void disableRedo() {
                redoView.setEnabled(false);
            }

            @Override
            public void enableUndo() {
                undoView.setEnabled(true);
            }

            @Override
            public void enableRedo() {
                redoView.setEnabled(true);
            }

            @Override
            public void disableUndo() {
                undoView.setEnabled(false);
            }
        });
        // xSourceScale is displayed width over bitmap width: a 1000 px wide bitmap shown 500 px
        // wide gives 0.5. It stays 1 when there is no image location or bitmap, and Math.abs keeps
        // it positive whatever the sign of the display width.
        touchView.setOnMosaicTouchListener((view, begin, motionEvent, xInSource, yInSource) -> {
            if (editor != null) {
                PAImageView.ImageLocation imageLocation = touchView.getImageLocation();
                float xSourceScale = 1f;
                if (imageLocation != null && touchView.getBitmap() != null) {
                    xSourceScale = Math.abs(1f * imageLocation.getDisplayWidth() / touchView.getBitmap().getWidth());
                }
                editor.onTouch(begin, motionEvent, xInSource, yInSource, xSourceScale);
            }
        });

        //Cancel & Confirm
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(touchView, v));

        //SeekBar
        View tipView = findViewById(R.id.mosaic_size_tip_view);
        View tipViewContainer = findViewById(R.id.mosaic_size_tip_view_container);
        PACountSingleDirectSeekBar seekBar =  findViewById(R.id.seekbar_change_paint_width);
        // The seek bar listener is attached only after this call, so this starting value is not
        // passed to the editor; brush size reaches the editor only on later progress changes.
        seekBar.setProgress(33);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 maps to 0..60 dp before DisplayUtil.dp2px converts it to pixels;
                // progress 50 gives 30 dp.
                int size = DisplayUtil.dp2px(getContext(), progress / 100f * 60);
                if (editor != null) {
                    editor.setBrushSize(size);
                }
                if (tipView != null) {
                    ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
                    // The tip view takes the same pixel size as the brush, so it shows the brush
                    // diameter at the chosen setting.
                    layoutParams.width = size;
                    layoutParams.height = size;
                    tipView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size tip is visible only between the start and the end of a drag.
                if (tipViewContainer.getVisibility() != VISIBLE) {
                    tipViewContainer.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (tipViewContainer.getVisibility() == VISIBLE) {
                    tipViewContainer.setVisibility(GONE);
                }
            }
        });
        View eraserView = findViewById(R.id.btn_eraser);
        View brushView = findViewById(R.id.btn_brush);
        // Brush starts selected; the two click handlers always select one of eraser and brush and
        // deselect the other.
        brushView.setSelected(true);
        eraserView.setOnClickListener(v -> onEraserClick(editor, eraserView, brushView, v));
        brushView.setOnClickListener(v -> onBrushClick(editor, eraserView, brushView, v));
    }

    /**
     * Slides the bar up from one bar-height below its place to 0 over 300 ms;
     * MosaicBarShowListener turns the status bar gray when it ends. getHeight must already reflect
     * layout, which is why show posts this call.
     */
    private void animateIn(BaseActivity activity) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0);
        animator.setDuration(300);
        animator.addListener(new MosaicBarShowListener(this, activity));
        animator.start();
        setVisibility(VISIBLE);
    }

    //Event
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClick(PAMosaicTouchView touchView, View v) {
        if (listener != null) {
            listener.onConfirm(touchView.getBitmap());
        }
    }

    /**
     * Acts only when the editor is not already erasing, so repeated taps leave the mode and
     * selection as they are.
     */
    private static void onEraserClick(MosaicEditor editor, View eraserView, View brushView, View v) {
        if (editor != null && editor.getMode() != MosaicEditor.MosaicMode.ERASE) {
            editor.setMode(MosaicEditor.MosaicMode.ERASE);
            eraserView.setSelected(true);
            brushView.setSelected(false);
        }
    }

    /**
     * Switches back to NORMAL only from ERASE; in any other mode the tap does nothing.
     */
    private static void onBrushClick(MosaicEditor editor, View eraserView, View brushView, View v) {
        if (editor != null && editor.getMode() == MosaicEditor.MosaicMode.ERASE) {
            editor.setMode(MosaicEditor.MosaicMode.NORMAL);
            eraserView.setSelected(false);
            brushView.setSelected(true);
        }
    }

    //Outer Methods
    public void hide(BaseActivity activity) {
        // Slides down by the bar's height from wherever it is; the white status bar colour is
        // applied at once, not when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the bar is hidden and removed from its parent, so it must be added
                // again before it can be shown again.
                setVisibility(INVISIBLE);
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(MosaicBar.this);
                }
            }
        });
        animator.start();
        activity.setStatusBarColor(BaseActivity.colorWhite);
    }

    public void show(BaseActivity activity) {
        // Kept invisible until the post runs, so the bar is not drawn at its final place before
        // sliding in.
        setVisibility(INVISIBLE);
        post(() -> animateIn(activity));
    }

    public void setOnMosaicBarListener(MosaicBarListener listener) {
        this.listener = listener;
    }
}
