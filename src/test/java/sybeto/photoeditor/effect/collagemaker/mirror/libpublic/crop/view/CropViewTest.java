/*
 * Opens a 200x100 PNG in CropView and checks what the confirm button returns. The photo's left
 * 100x100 square is red and its right half is blue. The test drags the frame's top-left corner
 * from the photo's corner to the middle of its top edge, confirms, and expects a 100x100 blue
 * bitmap. Both listener methods hide the view, and confirm also stores the bitmap in result.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.crop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    @Test
    public void confirmHandsBackTheFramedPart() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Columns 0 to 99 become red, and columns 100 to 199 stay blue.
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CropView cropView = new CropView(activity.getApplicationContext(), Uri.fromFile(file));
        Bitmap[] result = new Bitmap[1];
        cropView.setOnCropBarClickListener(new CropView.CropBarListener() {
            @Override
            public void onCancelClick() {
                cropView.hide(activity);
            }

            @Override
            public void onConfirmClick(Bitmap bitmap) {
                result[0] = bitmap;
                cropView.hide(activity);
            }
        });
        root.addView(cropView);
        cropView.show(activity);
        // An explicit 480x800 measure and layout gives the image view a size and an image matrix
        // before the touch points are computed.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // Drag the frame's top left corner, on the photo's corner, to the middle of the photo.
        ImageView image = cropView.findViewById(R.id.image_view_crop);
        RectF shown = new RectF(0, 0, 200, 100);
        // Maps the photo's bounds through the image matrix to where the photo is drawn inside the
        // image view.
        image.getImageMatrix().mapRect(shown);
        // Shifts by the image view's position and padding, giving the coordinates that touch()
        // sends to cropView.
        shown.offset(image.getLeft() + image.getPaddingLeft(), image.getTop() + image.getPaddingTop());
        touch(cropView, MotionEvent.ACTION_DOWN, shown.left, shown.top);
        // Moving only along the top edge to the horizontal centre puts the frame's left edge at
        // photo x 100 and leaves the top where it was.
        touch(cropView, MotionEvent.ACTION_MOVE, shown.centerX(), shown.top);
        touch(cropView, MotionEvent.ACTION_UP, shown.centerX(), shown.top);
        cropView.findViewById(R.id.btn_confirm).performClick();

        // The expected width is 200 minus 100, with one pixel of slack for rounding between screen
        // and photo coordinates.
        assertEquals(100, result[0].getWidth(), 1);
        // The drag was horizontal, so the full 100-pixel height is kept.
        assertEquals(100, result[0].getHeight());
        // Result x 2 is about photo x 102, which is in the blue half; red here would mean the left
        // edge did not move.
        assertEquals(Color.BLUE, result[0].getPixel(2, 50));
        // A null parent shows that hide removed the view from root.
        assertNull(cropView.getParent());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event with the same down time and event time and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
