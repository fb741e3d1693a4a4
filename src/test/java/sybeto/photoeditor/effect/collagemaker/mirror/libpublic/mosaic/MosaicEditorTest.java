/*
 * Checks that the mosaic brush turns the pixels under a stroke into flat blocks, and that undo and
 * redo take away and restore the last stroke. The photo is a gradient in which every pixel
 * differs. The preview listener copies each rendered result into shown, and the assertions compare
 * shown against the untouched photo.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MosaicEditorTest {
    private final Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private Bitmap shown;

    @Test
    public void undoTakesTheLastStrokeAwayAndRedoBringsItBack() {
        for (int i = 0; i < 100 * 100; i++) {
            // Pixel (x, y) gets rgb(2x, 2y, 0). So (25, 25) is (50, 50, 0) while its block corner
            // (20, 20) is (40, 40, 0), which means a mosaic hit and a miss give different colours.
            photo.setPixel(i % 100, i / 100, Color.rgb(i % 100 * 2, i / 100 * 2, 0));
        }
        MosaicEditor editor = new MosaicEditor(RuntimeEnvironment.getApplication(), photo);
        editor.setPreviewListener(bitmap -> shown = bitmap);

        // 10 px blocks, each the colour of its top-left pixel
        stroke(editor, 25);
        assertEquals(photo.getPixel(20, 20), shown.getPixel(25, 25));
        editor.undo();
        assertEquals(photo.getPixel(25, 25), shown.getPixel(25, 25));
        editor.redo();
        assertEquals(photo.getPixel(20, 20), shown.getPixel(25, 25));

        // after an undo the brush keeps working
        editor.undo();
        stroke(editor, 75);
        stroke(editor, 55);
        // Row 25 must still match the photo, showing that adding new strokes after an undo does
        // not bring the undone stroke back.
        assertEquals(photo.getPixel(25, 25), shown.getPixel(25, 25));
        assertEquals(photo.getPixel(20, 70), shown.getPixel(25, 75));
        assertEquals(photo.getPixel(20, 50), shown.getPixel(25, 55));
    }

    /** A horizontal stroke across the photo at row y. */
    private static void stroke(MosaicEditor editor, int y) {
        touch(editor, true, MotionEvent.ACTION_MOVE, 10, y);
        touch(editor, false, MotionEvent.ACTION_MOVE, 50, y);
        touch(editor, false, MotionEvent.ACTION_UP, 90, y);
    }

    private static void touch(MosaicEditor editor, boolean begin, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The position goes in both as pixels in the event and as fractions of the 100 px photo.
        // begin is true only for the first event of a stroke, and that event is ACTION_MOVE rather
        // than ACTION_DOWN.
        editor.onTouch(begin, event, x / 100f, y / 100f, 1f);
    }
}
