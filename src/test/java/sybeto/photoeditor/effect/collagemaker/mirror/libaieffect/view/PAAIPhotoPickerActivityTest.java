/*
 * Drives PAAIPhotoPickerActivity under Robolectric with solid-colour images in
 * PhotoLibraryProvider. The tests check the grid's order, the album list and its switching, and
 * the uri broadcast for a tapped photo. Before each test, setUp installs the provider, grants
 * READ_MEDIA_IMAGES and registers a local receiver for the action that start() gives the activity.
 * Every broadcast it gets goes into received. The grid and thumbnails fill in asynchronously, so
 * the tests poll with waitFor, which sleeps and idles the main looper in turns, before reading any
 * cell.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.PhotoLibraryProvider;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class PAAIPhotoPickerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PhotoLibraryProvider.install();
        // The grant is set on the shadow application before any activity starts.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // that manager for this action reach received.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("android.pick.image1"));
    }

    @Test
    public void tappedPhotoGoesToTheCallersAction() throws Exception {
        PhotoLibraryProvider.addImage(solid(Color.RED), "Camera");
        // The green photo's uri is kept so it can be compared with the broadcast extra.
        Uri second = PhotoLibraryProvider.addImage(solid(Color.GREEN), "Camera");
        PhotoLibraryProvider.addImage(solid(Color.BLUE), "Camera");
        PAAIPhotoPickerActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.photo_list);
        // The check waits until all three cells exist and the last one shows a bitmap thumbnail.
        waitFor(() -> grid.getChildCount() == 3 && thumbnail(grid, 2) != Color.TRANSPARENT);
        // newest first
        assertEquals(Color.BLUE, thumbnail(grid, 0));
        assertEquals(Color.GREEN, thumbnail(grid, 1));
        assertEquals(Color.RED, thumbnail(grid, 2));

        // Index 1 is the green photo, second newest, whose uri is second.
        grid.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(second, received.get(0).getParcelableExtra("key_image_uri"));
        // The activity is expected to finish itself after sending the pick.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumListSwitchesTheGrid() throws Exception {
        PhotoLibraryProvider.addImage(solid(Color.RED), "Camera");
        Uri shot = PhotoLibraryProvider.addImage(solid(Color.GREEN), "Screenshots");
        PhotoLibraryProvider.addImage(solid(Color.BLUE), "Camera");
        PAAIPhotoPickerActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.photo_list);
        RecyclerView buckets = activity.findViewById(R.id.bucket_list);
        // Only the cell count matters here, so the wait does not hold for thumbnails.
        waitFor(() -> grid.getChildCount() == 3);

        activity.findViewById(R.id.btn_album).performClick();
        shadowOf(getMainLooper()).idle();
        // All photos, then the albums by their newest photo
        assertEquals(3, buckets.getChildCount());
        assertEquals("Screenshots", ((TextView) buckets.getChildAt(2).findViewById(R.id.txt_name)).getText());
        assertEquals("1", ((TextView) buckets.getChildAt(2).findViewById(R.id.txt_photo_count)).getText());
        buckets.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Screenshots", ((TextView) activity.findViewById(R.id.txt_title)).getText());
        assertFalse(buckets.isShown());
        // After the switch, the grid holds only the single screenshot.
        assertEquals(1, grid.getChildCount());

        grid.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        // No photo was tapped earlier in this test, so the first broadcast is the one from this
        // tap.
        assertEquals(shot, received.get(0).getParcelableExtra("key_image_uri"));
    }

    private PAAIPhotoPickerActivity start() {
        // The action set here must match the receiver's filter, because the tests expect the pick
        // to be broadcast on it.
        Intent intent = new Intent(app, PAAIPhotoPickerActivity.class).setAction("android.pick.image1");
        return Robolectric.buildActivity(PAAIPhotoPickerActivity.class, intent).setup().get();
    }

    private static Bitmap solid(int color) {
        // A 16x16 bitmap of one colour, so any pixel of a scaled or cropped thumbnail still has
        // that colour.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Centre colour of the cell's thumbnail; transparent until Glide has shown it. */
    private static int thumbnail(RecyclerView grid, int index) {
        ImageView icon = grid.getChildAt(index).findViewById(R.id.icon);
        if (!(icon.getDrawable() instanceof BitmapDrawable)) {
            return Color.TRANSPARENT;
        }
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // Samples the centre pixel, which keeps the solid colour whatever scaling the thumbnail
        // gets.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Lets the loader and Glide threads work, running the main looper, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds plus looper time, with the condition
        // checked before each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test when the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }
}
