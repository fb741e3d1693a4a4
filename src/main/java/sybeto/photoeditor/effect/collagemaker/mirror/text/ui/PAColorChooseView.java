package sybeto.photoeditor.effect.collagemaker.mirror.text.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.presets.ColorPalette;
import listener.ColorPickListener;
import util.DisplayUtil;

import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;

/**
 * A strip of the palette's colours with a pointer on the chosen one. Tapping a swatch, or
 * setPointTo, moves the pointer and tells the listener.
 */
public class PAColorChooseView extends FrameLayout {
    private final LinearLayout gallery;
    private final View pointer;
    private int swatchWidth;
    private int spacing;
    private ColorPickListener listener;

    public PAColorChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.abc_view_colorgallery, this, true);
        gallery = findViewById(R.id.gallery);
        pointer = findViewById(R.id.pointer);
        for (int i = 0; i < ColorPalette.colorCount; i++) {
            View swatch = new View(context);
            swatch.setBackgroundColor(ColorPalette.getColor(i));
            final int index = i;
            swatch.setOnClickListener(v -> setPointTo(index));
            gallery.addView(swatch);
        }
        // Defaults: 12 by 40 dp swatches, no spacing, centred.
        setGalleryLayout(12, 40, 0, android.view.Gravity.CENTER);
    }

    /**
     * Sizes the swatches (width and height in dp, spacing in dp on each side) and places them by
     * gravity; the pointer takes a swatch's size.
     */
    public void setGalleryLayout(int widthDp, int heightDp, int spacingDp, int gravity) {
        swatchWidth = DisplayUtil.dp2px(getContext(), widthDp);
        int height = DisplayUtil.dp2px(getContext(), heightDp);
        spacing = DisplayUtil.dp2px(getContext(), spacingDp);
        gallery.setGravity(gravity);
        // Existing swatches are resized, but the pointer's translation keeps the old sizes until
        // setPointTo runs again.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchWidth, height);
            params.setMargins(spacing, 0, spacing, 0);
            gallery.getChildAt(i).setLayoutParams(params);
        }
        // Only the vertical part of gravity is kept; the horizontal place comes from setPointTo's
        // translation.
        LayoutParams pointerParams = new LayoutParams(swatchWidth, height, gravity & ~android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        pointer.setLayoutParams(pointerParams);
    }

    public void setPointTo(int index) {
        // Each swatch takes its width plus spacing on both sides, measured from the left edge. For
        // example, width 36 px, spacing 4 px, index 2 gives 2 * 44 + 4 = 92 px.
        pointer.setTranslationX(index * (swatchWidth + 2 * spacing) + spacing);
        if (listener != null) {
            // The listener receives the colour, not the index.
            listener.onColorPicked(ColorPalette.getColor(index));
        }
    }

    public void setListener(ColorPickListener listener) {
        this.listener = listener;
    }
}
