/*
 * Drives a drawing canvas supplied through setGraffitiView, using undo and redo buttons, a brush
 * width slider, a colour list and brush and eraser toggles. The undo and redo buttons stay
 * disabled until the canvas reports through its status listener that they can be used. Switching
 * to the eraser saves the selected colour index and clears the highlight. Switching back to the
 * brush, or picking any colour, turns the eraser off again. Every handler checks graffitiView for
 * null, so the controls do nothing before a canvas is set.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.ColorItem;

import app.presets.ColorPalette;

import app.ui.adapter.ColorAdapter;

import util.DisplayUtil;

import graffiti.GraffitiCanvasView;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectSeekBar;

public class GraffitiView extends BaseEffectView {

    private GraffitiCanvasView graffitiView;
    private View undoButton;
    private View redoButton;
    /**
     * Colour list position held while the eraser is active and restored when the brush is chosen
     * again; starts at the first entry.
     */
    private int savedColorIndex = 0;

    public GraffitiView(Context context) {
        super(context);
    }

    private void onUndoClick(View view) {
        if (graffitiView != null) {
            graffitiView.undo();
        }
    }

    private void onRedoClick(View view) {
        if (graffitiView != null) {
            graffitiView.redo();
        }
    }

    /**
     * Choosing a colour while erasing also switches the canvas and both buttons back to brush mode
     * before the colour is applied.
     */
    private void onColorSelected(View eraserButton, View brushButton, ColorItem color, int index) {
        if (graffitiView != null) {
            boolean needSelectPaint = graffitiView.isEraser();
            if (needSelectPaint) {
                graffitiView.setEraser(false);
                eraserButton.setSelected(false);
                brushButton.setSelected(true);
            }

            graffitiView.setDrawColor(color.getColor());
        }
    }

    private void onEraserClick(View eraserButton, View brushButton, ColorAdapter colorAdapter,
                               View view) {
        if (graffitiView != null && !graffitiView.isEraser()) {
            graffitiView.setEraser(true);
            eraserButton.setSelected(true);
            brushButton.setSelected(false);
            // Saved before the highlight is cleared with -1, since clearing it would lose the
            // index.
            savedColorIndex = colorAdapter.getSelectedIndex();
            colorAdapter.selectIndex(-1,false);
        }
    }

    private void onBrushClick(View eraserButton, View brushButton, ColorAdapter colorAdapter,
                              View view) {
        if (graffitiView != null && graffitiView.isEraser()) {
            graffitiView.setEraser(false);
            eraserButton.setSelected(false);
            brushButton.setSelected(true);
            // Restores the index saved in onEraserClick; a colour picked in the meantime would
            // already have turned the eraser off, so this branch would not run.
            colorAdapter.setSelectedIndex(savedColorIndex);
        }
    }

    @Override
    public void onEnableEditing() {
        super.onEnableEditing();
        if (graffitiView != null) {
            graffitiView.setInterceptTouchEvent(false);
        }
    }

    @Override
    public void onDisableEditing() {
        super.onDisableEditing();
        if (graffitiView != null) {
            graffitiView.setInterceptTouchEvent(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_graffiti;
    }

    @Override
    protected void initViews() {
        undoButton = findViewById(R.id.btn_undo);
        // Both start disabled and are turned on only by the canvas status callbacks set in
        // setGraffitiView.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(view -> onUndoClick(view));

        redoButton = findViewById(R.id.btn_redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(view -> onRedoClick(view));

        View eraserButton = findViewById(R.id.btn_eraser);
        View brushButton = findViewById(R.id.btn_brush);
        brushButton.setSelected(true);

        PACountSingleDirectSeekBar progressSeekBar = findViewById(R.id.seekbar_change_paint_width);
        // Set before the listener is attached, so no callback fires; 25 maps to 15 dp, matching
        // the width given in setGraffitiView.
        progressSeekBar.setProgress(25);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (graffitiView != null) {
                    // The width tip stays on while dragging and is switched off in
                    // onStopTrackingTouch.
                    graffitiView.setShowPaintWidthTips(true);
                    // Progress 0 to 100 maps linearly to 0 to 60 dp; for example, 25 gives 0.25 *
                    // 60 = 15 dp and 50 gives 30 dp, which is then converted to pixels.
                    float scale01 = progress / 100f;
                    float mapped = scale01 * 60.0F;
                    graffitiView.setPaintWidth(DisplayUtil.dp2px(getContext(), mapped));
                    graffitiView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (graffitiView != null) {
                    graffitiView.setShowPaintWidthTips(false);
                    graffitiView.invalidate();
                }
            }
        });

        RecyclerView colorList = findViewById(R.id.graffiti_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter(getContext());
        // The handlers take the two buttons and the adapter as arguments because these are locals
        // of initViews, not fields.
        colorAdapter.setOnColorSelectListener((item, index) -> onColorSelected(eraserButton,brushButton,item,index));
        colorList.setAdapter(colorAdapter);

        eraserButton.setOnClickListener(view -> onEraserClick(eraserButton,brushButton,colorAdapter,view));
        brushButton.setOnClickListener(view -> onBrushClick(eraserButton,brushButton,colorAdapter,view));
    }

    public void setGraffitiView(GraffitiCanvasView graffitiView) {
        this.graffitiView = graffitiView;
        // The canvas passed in is used straight away, so it must not be null; it starts with a 15
        // dp brush and the first palette colour.
        this.graffitiView.setPaintWidth(DisplayUtil.dp2px(getContext(), 15.0F));
        this.graffitiView.setDrawColor(((ColorItem) ColorPalette.getInstance().getColors().get(0)).getColor());
        // The canvas enables and disables the undo and redo buttons through this listener as it
        // reports changes.
        this.graffitiView.setGraffitiStatusListener(new GraffitiCanvasView.GraffitiStatusListener() {
            @Override
            public void onRedoEnabledChanged(boolean enabled) {
                redoButton.setEnabled(enabled);
            }

            @Override
            public void onUndoEnabledChanged(boolean enabled) {
                undoButton.setEnabled(enabled);
            }
        });
    }

}
