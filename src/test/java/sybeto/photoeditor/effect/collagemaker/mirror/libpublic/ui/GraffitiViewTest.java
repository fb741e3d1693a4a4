/*
 * Checks the graffiti panel and its drawing layer together: picking a palette colour, drawing a
 * line on the layer, then undo and redo. setGraffitiView links the panel to the layer. Both sit in
 * a vertical LinearLayout with the layer fixed at 200×200, and touches are dispatched straight to
 * the layer.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.presets.ColorPalette;
import graffiti.GraffitiCanvasView;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class GraffitiViewTest {

    @Test
    public void strokeInChosenColourUndoRedo() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GraffitiCanvasView layer = new GraffitiCanvasView(activity);
        root.addView(layer, new LinearLayout.LayoutParams(200, 200));
        GraffitiView panel = new GraffitiView(activity);
        panel.setGraffitiView(layer);
        root.addView(panel);
        activity.setContentView(root);
        RatioViewTest.layout(root);
        // The panel is shown before its colour list is clicked.
        panel.show();

        RatioViewTest.clickRow(panel.findViewById(R.id.graffiti_color_list), 5);
        long now = SystemClock.uptimeMillis();
        // The line runs from x 20 to x 180 along y 100, the middle row of the 200 px layer.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 180, 100, 0));

        // At a 400×400 export coordinates double, so (200, 200) corresponds to (100, 100) on the
        // layer, which the line crosses.
        assertEquals(ColorPalette.getColor(5), layer.getGraffitiBitmap(400, 400).getPixel(200, 200));
        View undo = panel.findViewById(R.id.btn_undo);
        View redo = panel.findViewById(R.id.btn_redo);
        undo.performClick();
        // With the only stroke undone, getGraffitiBitmap returns null rather than a blank bitmap,
        // and undo turns disabled since nothing is left to undo.
        assertNull(layer.getGraffitiBitmap(400, 400));
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertEquals(ColorPalette.getColor(5), layer.getGraffitiBitmap(400, 400).getPixel(200, 200));
    }
}
