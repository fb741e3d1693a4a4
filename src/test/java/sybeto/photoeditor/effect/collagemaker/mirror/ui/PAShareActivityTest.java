/*
 * Saves a 40 x 20 red PNG through ImageSaver and opens the share screen with its path under
 * key_share_file_path. The test then checks that the preview shows that bitmap. Last, "share more"
 * must start a chooser that wraps an ACTION_SEND intent whose stream URI reads back as the same
 * red image.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import util.FileSaveCallbacks;
import util.ImageSaver;

@RunWith(RobolectricTestRunner.class)
public class PAShareActivityTest {

    @Test
    public void showsSavedImageAndSharesIt() throws Exception {
        Bitmap saved = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.RED);
        // A one-element array lets the anonymous callback hand the path back, since it can capture
        // only effectively final locals.
        String[] path = new String[1];
        // path[0] is read right after this call, so the test relies on onSaved having run before
        // saveBitmap returns; otherwise the extra would be null.
        ImageSaver.saveBitmap(RuntimeEnvironment.getApplication(), saved, ImageSaver.SaveDirectory.DCIM,
                Bitmap.CompressFormat.PNG, new FileSaveCallbacks.SaveCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSaved(String savedPath, Uri uri) {
                        path[0] = savedPath;
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Any save failure fails the test at once with its cause attached.
                        throw new AssertionError(e);
                    }
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAShareActivity.class)
                .putExtra("key_share_file_path", path[0]);
        PAShareActivity activity = Robolectric.buildActivity(PAShareActivity.class, intent).setup().get();

        // The casts require the preview to hold a BitmapDrawable; a width of 40 shows the saved
        // file was decoded at full size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_preview)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));

        activity.findViewById(R.id.ll_share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // Decoding through the content resolver shows the shared URI resolves to readable image
        // data, not just that it is set; (5, 5) lies inside the 40 x 20 image.
        Bitmap sent = android.graphics.BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(Color.RED, sent.getPixel(5, 5));
    }
}
