/*
 * Checks that a frame tapped in the frame panel reaches the frame layer and is drawn there. The
 * listener forwards selections and touches to the layer the way the editors wire it, and the
 * layer's bitmap is rendered at 240×240 and sampled.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resource.FrameRes;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class FrameViewTest {

    @Test
    public void chosenFrameReachesFrameLayer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layer's class name is qualified because the panel class in this package has the same
        // simple name.
        frame.FrameView layer = new frame.FrameView(activity);
        FrameView panel = new FrameView(activity);
        // As the editors wire it: the chosen frame goes to the frame layer.
        panel.setOnFrameListener(new FrameView.FrameListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                layer.handleTouch(motionEvent);
            }

            @Override
            public void onFrameSelected(FrameRes frameRes) {
                layer.setFrameRes(frameRes);
            }
        });
        activity.setContentView(panel);
        RatioViewTest.layout(panel);

        RatioViewTest.clickRow(panel.findViewById(R.id.list_frame), 1);

        Bitmap frame = layer.getFrameBitmap(240, 240);
        // A pixel 3 px in from the left edge at mid height is black while the centre is
        // transparent, so the frame in row 1 draws a border around a clear middle.
        assertEquals(Color.BLACK, frame.getPixel(3, 120));
        assertEquals(Color.TRANSPARENT, frame.getPixel(120, 120));
    }
}
