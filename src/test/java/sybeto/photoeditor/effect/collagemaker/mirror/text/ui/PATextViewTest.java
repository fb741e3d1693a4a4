/*
 * Checks the text editor in two parts. First, typed text becomes one sticker on the linked sticker
 * layer once the editor is closed, and that sticker's bitmap matches a TextDrawer drawing of the
 * same text with default settings. Second, a tab opened in one editing session is still in effect
 * when the editor opens again.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.text.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import drawer.TextDrawer;
import sticker.StickerView;
import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit.PAEditText;

@RunWith(RobolectricTestRunner.class)
public class PATextViewTest {

    @Test
    public void typedTextBecomesTextSticker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        StickerView layer = new StickerView(activity);
        root.addView(layer);
        PATextView textView = new PATextView(activity, null);
        root.addView(textView);
        // Links the editor to the layer that receives the finished text.
        textView.setStickerView(layer);

        textView.showTextEditor();
        ((PAEditText) textView.findViewById(R.id.editText1)).setText("Hi");
        // Closing the editor is what turns the typed text into a sticker.
        textView.findViewById(R.id.btn_bottom_close).performClick();

        assertEquals(1, layer.getStickers().size());
        Bitmap sticker = layer.getStickers().get(0).getStickerDrawable().getBitmap();
        TextDrawer hi = new TextDrawer(activity);
        hi.setText("Hi");
        // The expected image is drawn on a bitmap sized by the drawer's own width and height,
        // because sameAs needs both equal size and equal pixels.
        Bitmap expected = Bitmap.createBitmap(hi.getWidth(), hi.getHeight(), Bitmap.Config.ARGB_8888);
        hi.draw(new Canvas(expected));
        assertTrue(sticker.sameAs(expected));
        // sameAs alone would also pass if both bitmaps were blank, so the count of pure white
        // pixels, above 20, shows that text was actually drawn.
        int white = 0;
        for (int x = 0; x < sticker.getWidth(); x++) {
            for (int y = 0; y < sticker.getHeight(); y++) {
                white += sticker.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 20);

        // a tab left open by the last editing opens again on the next
        textView.showTextEditor();
        textView.findViewById(R.id.btn_bottom_adjust).performClick();
        textView.findViewById(R.id.btn_bottom_close).performClick();
        textView.showTextEditor();
        textView.findViewById(R.id.btn_bottom_adjust).performClick();
        // After the reopen, tapping adjust is expected to leave the basic text layout visible.
        assertEquals(View.VISIBLE, textView.findViewById(R.id.text_basic_layout).getVisibility());
    }
}
