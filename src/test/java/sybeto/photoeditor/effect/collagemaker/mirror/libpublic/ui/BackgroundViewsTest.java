/*
 * Checks that three background panels pass the row a user taps to their listeners: a palette
 * colour, a blurred photo and a border colour. Each test builds its panel in a Robolectric
 * activity and lays it out with RatioViewTest's fixed-size helper so the RecyclerView rows exist.
 * It then clicks a row by adapter position and captures the listener's argument in a one-element
 * array, which the lambda or anonymous class can write into.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.presets.ColorPalette;
import resource.BackgroundItem;
import resource.BorderColorItem;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class BackgroundViewsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void pickedColourReachesBgListener() {
        BackgroundView panel = new BackgroundView(activity, BackgroundView.BackgroundType.CollageBgType);
        BackgroundItem[] picked = new BackgroundItem[1];
        panel.setOnBgListener(item -> picked[0] = item);
        activity.setContentView(panel);
        RatioViewTest.layout(panel);

        // Row 2 is expected to carry palette colour 2, so in this list the row and palette indexes
        // match.
        RatioViewTest.clickRow(panel.findViewById(R.id.pager_bg), 2);

        assertEquals(ColorPalette.getColor(2), picked[0].getColor());
    }

    @Test
    public void blurredPickedPhotoReachesBlurListener() throws InterruptedException {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The two photos are solid red and solid green, so the chosen one can be told apart by a
        // single pixel.
        BlurView panel = new BlurView(activity, Arrays.asList(red, green), BackgroundView.BackgroundType.FreestyleBgType);
        BackgroundItem[] picked = new BackgroundItem[1];
        panel.setOnFuncBlurViewListener(new BlurView.BlurViewListener() {
            @Override
            public void onProcessStart() {
            }

            @Override
            public void onProcessEnd() {
            }

            @Override
            public void onBgResChanged(BackgroundItem item) {
                picked[0] = item;
            }
        });
        activity.setContentView(panel);
        RatioViewTest.layout(panel);

        // Row 1 should give the green photo. The blurred result arrives later, so the loop sleeps
        // and drains the main looper up to 100 times, about 2 s, until the listener has fired.
        RatioViewTest.clickRow(panel.findViewById(R.id.blur_list), 1);
        for (int i = 0; i < 100 && picked[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(picked[0].isColor());
        // A blur of a uniformly green image stays green, so the centre pixel can be compared
        // exactly.
        assertEquals(Color.GREEN, picked[0].loadBitmap(activity, 40, 40).getPixel(20, 20));
    }

    @Test
    public void pickedBorderColourReachesListener() {
        BorderView panel = new BorderView(activity);
        BorderColorItem[] picked = new BorderColorItem[1];
        panel.setOnFreeStyleFuncBorderViewListener(new BorderView.BorderViewListener() {
            @Override
            public void onBorderColorSelected(BorderColorItem item) {
                picked[0] = item;
            }

            @Override
            public void onBorderValueChanged(int value) {
            }
        });
        activity.setContentView(panel);
        RatioViewTest.layout(panel);

        RatioViewTest.clickRow(panel.findViewById(R.id.border_color_list), 2);

        // Unlike the background list, row 2 here is expected to give palette colour 0, an offset
        // of two between row and palette index.
        assertEquals(ColorPalette.getColor(0), picked[0].getColor());
    }
}
