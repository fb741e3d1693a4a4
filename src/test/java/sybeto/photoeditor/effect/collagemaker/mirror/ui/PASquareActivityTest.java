/*
 * End-to-end tests of the square editor. A photo is added to the media library, picked from the
 * grid and opened in PASquareActivity. It is then run through AI (gated by VIP and answered by a
 * local image server), mirror, filter, compare, adjust, mosaic and save, each step changing the
 * exported bitmap. After each step the export is compared with a colour predicted from the
 * previous export, sampled at the centres of photo pixels. Loading, rendering and saving finish
 * later, so every check polls with waitFor, which also runs the main looper. Two more tests cover
 * the original-ratio mode and a photo that cannot be read.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import aiserver.ImageServer;
import app.ui.adapter.FilterAdapter;
import mediastore.PhotoLibraryProvider;
import resource.FilterRes;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.imageview.PAImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.PAVipActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.core.PASquareView;

@RunWith(RobolectricTestRunner.class)
public class PASquareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown for each test; per the test it returns the photo
     * inverted and keeps the images it received.
     */
    private ImageServer server;
    /**
     * Assigned by each test before the helpers click, newestPanel, closePanel and waitForExport
     * use it.
     */
    private PASquareActivity editor;
    private PASquareView squareView;

    @Before
    public void setUp() throws Exception {
        PhotoLibraryProvider.install();
        // Without the library and the permission, the picker would have no photo to list.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        server = ImageServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Clears the purchase registered mid-test, so the next test starts as an unpaid user.
        TestPurchases.clear();
    }

    @Test
    public void pickedPhotoIsEditedAiTreatedAndSaved() throws Exception {
        // a 100 x 100 ramp: red grows to the right, green downwards
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Pixel (x, y) = (i % 100, i / 100) gets red 2x + 20 and green 2y + 20, so every row and
        // column differ and no channel starts at 0. For example, i = 5050 gives (50, 50) =
        // rgb(120, 120, 100).
        for (int i = 0; i < 100 * 100; i++) {
            photo.setPixel(i % 100, i / 100, Color.rgb(i % 100 * 2 + 20, i / 100 * 2 + 20, 100));
        }
        Uri uri = PhotoLibraryProvider.addImage(photo, "Camera");
        PASquarePhotoPickerActivity picker = Robolectric.buildActivity(PASquarePhotoPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        // The grid fills later and must hold exactly the one photo added.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        // The picker passes the photo on under key_image_uri.
        assertEquals(uri, open.getParcelableExtra("key_image_uri"));
        editor = Robolectric.buildActivity(PASquareActivity.class, open).setup().get();
        squareView = editor.findViewById(R.id.view_square);
        // the square export shows the photo, 10.8 output pixels to a photo pixel
        waitForExport((x, y) -> photo.getPixel(x, y));

        // AI: an unpaid user is sent to the VIP screen
        click(R.id.btn_melrivan);
        RecyclerView effects = newestPanel().findViewById(R.id.pager_filter);
        // A view holder exists only once the list has laid out, so it must be waited for before
        // clicking.
        waitFor(() -> effects.findViewHolderForAdapterPosition(1) != null);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The AI item opens a dialog; for an unpaid user, its continue button starts the VIP
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_continue).performClick();
        assertEquals(PAVipActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // once paid, the server's image (the photo inverted) replaces the photo
        TestPurchases.register(BillingClient.ProductType.SUBS, "token");
        // The same dialog is pressed again once the VIP state is set, so this time the request
        // reaches the server.
        VipManager.initVip(app);
        waitFor(VipManager::isVip);
        dialog.findViewById(R.id.btn_continue).performClick();
        // XOR with 0xFFFFFF flips the three colour channels and keeps alpha; for example, rgb(120,
        // 120, 100) becomes rgb(135, 135, 155).
        waitForExport((x, y) -> photo.getPixel(x, y) ^ 0xFFFFFF);
        // The server's first received image matches the original photo at its centre, so the
        // unedited photo was sent.
        assertEquals(photo.getPixel(50, 50), server.images.get(0).getPixel(50, 50));
        closePanel();

        // mirror from the edit bar: columns swapped
        Bitmap before = squareView.exportBitmap();
        click(R.id.btn_edit);
        click(R.id.btn_mirror);
        // Column x now shows the former column 99 - x; for example, x = 5 reads column 94.
        waitForExport((x, y) -> at(before, 99 - x, y));
        closePanel();

        // a filter: each pixel through the filter's colour matrix
        Bitmap mirrored = squareView.exportBitmap();
        click(R.id.btn_filter);
        RecyclerView filters = newestPanel().findViewById(R.id.pager_filter);
        // The expected colours come from the same filter the list offers at position 2, applied to
        // a single pixel by through.
        FilterRes sepia = ((FilterAdapter) filters.getAdapter()).getFilters().get(2);
        waitFor(() -> filters.findViewHolderForAdapterPosition(2) != null);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForExport((x, y) -> through(sepia, at(mirrored, x, y)));
        // compare: pressing shows the photo as it was, a cancelled press brings the edit back
        View compare = newestPanel().findViewById(R.id.btn_contrast);
        long now = SystemClock.uptimeMillis();
        // Holding the compare button must show the export as it was before the filter.
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitForExport((x, y) -> at(mirrored, x, y));
        // A cancelled press restores the filtered image, just as a release would.
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        waitForExport((x, y) -> through(sepia, at(mirrored, x, y)));
        closePanel();

        // adjust: brightness up by 100 x the slider's value
        Bitmap filtered = squareView.exportBitmap();
        click(R.id.btn_adjust);
        SeekBar slider = editor.findViewById(R.id.seekbar_adjust).findViewById(R.id.seekbar);
        // A tap at three quarters of the width moves the slider's progress toward 75.
        tap(slider, slider.getWidth() * 3 / 4f, slider.getHeight() / 2f);
        // The brightness shift is twice the distance from the midpoint 50; for example, progress
        // 75 gives 50.
        int offset = (slider.getProgress() - 50) * 2;
        // The shift must exceed the ±3 tolerance of near, or the check could not tell the change
        // apart.
        assertTrue(offset > 20);
        waitForExport((x, y) -> {
            int c = at(filtered, x, y);
            // Each channel is capped at 255, since the brighter colours would otherwise overflow.
            return Color.rgb(Math.min(255, Color.red(c) + offset), Math.min(255, Color.green(c) + offset),
                    Math.min(255, Color.blue(c) + offset));
        });
        closePanel();

        // mosaic: a stroke along photo row 55 turns the 10 px tiles it crosses into blocks
        Bitmap adjusted = squareView.exportBitmap();
        click(R.id.btn_mosaic);
        PAImageView touchView = editor.findViewById(R.id.mosaic_touch_view);
        waitFor(() -> touchView.getWidth() > 0);
        // Eight events, a DOWN at 0.2, MOVEs at 0.3 to 0.8 and an UP at 0.9, sweep across the
        // photo at 0.555 of its height, which is photo row 55.
        for (int i = 2; i <= 9; i++) {
            touchView.dispatchTouchEvent(touch(touchView, i == 2 ? MotionEvent.ACTION_DOWN
                    : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, i / 10f, 0.555f));
        }
        ViewGroup root = editor.findViewById(R.id.root);
        // The confirm button sits in the mosaic panel, which is the last child added to the root.
        root.getChildAt(root.getChildCount() - 1).findViewById(R.id.btn_confirm).performClick();
        // photo columns 41 and 48 (mirrored to 58 and 51) share a tile: one colour after
        assertNotEquals(at(adjusted, 58, 55), at(adjusted, 51, 55));
        // Polls until the mosaic is applied and the two columns share one colour.
        waitFor(() -> at(squareView.exportBitmap(), 58, 55) == at(squareView.exportBitmap(), 51, 55));
        Bitmap mosaic = squareView.exportBitmap();
        // The whole 50–59 tile takes the colour that the export had at (59, 50) before.
        assertNear(at(adjusted, 59, 50), at(mosaic, 51, 59));
        // A pixel far from the stroke keeps its colour.
        assertNear(at(adjusted, 30, 20), at(mosaic, 30, 20));

        // save: a PNG, opened in the share screen
        editor.findViewById(R.id.btn_save).performClick();
        Intent[] share = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // share[0]; the final check in waitFor would otherwise see null.
        waitFor(() -> share[0] != null || (share[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(PAShareActivity.class.getName(), share[0].getComponent().getClassName());
        String path = share[0].getStringExtra("key_share_file_path");
        assertTrue(path.endsWith(".png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved file is the full 1080 px export.
        assertEquals(1080, saved.getWidth());
        assertEquals(at(mosaic, 20, 80), at(saved, 20, 80));
    }

    @Test
    public void originalRatioKeepsThePhotosShapeAndOnlyMirrorAndFlip() throws Exception {
        // A 100 x 50 photo, red on the left half and blue on the right half (x from 50, y from 0
        // to 49).
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int i = 0; i < 50 * 50; i++) {
            photo.setPixel(50 + i % 50, i / 50, Color.BLUE);
        }
        Intent open = new Intent(app, PASquareActivity.class)
                .putExtra("key_image_uri", PhotoLibraryProvider.addImage(photo, "Camera"));
        editor = Robolectric.buildActivity(PASquareActivity.class, open).setup().get();
        squareView = editor.findViewById(R.id.view_square);
        // The first export is square, and its left quarter at mid-height falls in the red half.
        waitFor(() -> squareView.exportBitmap().getPixel(270, 540) == Color.RED);

        click(R.id.btn_scale);
        RecyclerView ratios = editor.findViewById(R.id.list_scale);
        waitFor(() -> ratios.findViewHolderForAdapterPosition(0) != null);
        // Ratio item 0 is the original ratio; the 2:1 photo then gives a 2160 x 1080 export.
        ratios.findViewHolderForAdapterPosition(0).itemView.performClick();
        // 1080 high and twice as wide, the photo filling it
        waitFor(() -> squareView.exportBitmap().getWidth() == 2160 && squareView.exportBitmap().getPixel(10, 10) == Color.RED);
        closePanel();

        click(R.id.btn_edit);
        click(R.id.btn_zoom_in);
        // Zoom is refused with a toast in original mode, while mirror below still works.
        assertEquals("Original mode not supported.", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_mirror);
        Bitmap export = squareView.exportBitmap();
        // After the mirror, the blue half is on the left and the red half on the right.
        assertEquals(Color.BLUE, export.getPixel(10, 10));
        assertEquals(Color.RED, export.getPixel(2150, 1070));
    }

    @Test
    public void photoThatCannotBeReadClosesTheEditor() {
        // No image was added under this URI, so loading it fails.
        Intent open = new Intent(app, PASquareActivity.class)
                .putExtra("key_image_uri", Uri.parse("content://media/external/images/media/99"));
        PASquareActivity activity = Robolectric.buildActivity(PASquareActivity.class, open).setup().get();
        // The editor closes itself on the failed load and then tells the user to pick another
        // photo.
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the main looper, so work the click posted has run before the next step.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The panel added last to the panel container. */
    private View newestPanel() {
        // Panels are added to this container as they open, so the last child is the one just
        // opened.
        ViewGroup panels = editor.findViewById(R.id.bottom_func_view_container);
        return panels.getChildAt(panels.getChildCount() - 1);
    }

    /** Back closes the open panel. */
    private void closePanel() {
        // Back closes the open panel; the main looper is idled so the close takes effect.
        editor.onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the export shows, at the centre of each photo pixel sampled, the colour given. */
    private void waitForExport(IntBinaryOperator expected) {
        // Checks a 4 x 4 grid at photo columns and rows 5, 35, 65 and 95, sixteen points in all,
        // each within the tolerance of near.
        waitFor(() -> {
            Bitmap export = squareView.exportBitmap();
            for (int y = 5; y < 100; y += 30) {
                for (int x = 5; x < 100; x += 30) {
                    if (!near(expected.applyAsInt(x, y), at(export, x, y))) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    /** The export's colour at the centre of photo pixel (x, y). */
    private static int at(Bitmap export, int x, int y) {
        // The scale is 10.8 for a 1080 px export. The width's scale is also used for y, so this
        // fits square exports; for example, x = 5 reads column (int) (5.5 × 10.8) = 59.
        float scale = export.getWidth() / 100f;
        return export.getPixel((int) ((x + 0.5f) * scale), (int) ((y + 0.5f) * scale));
    }

    private int through(FilterRes filter, int color) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.eraseColor(color);
        // A new layer is made per call, and the colour is passed through it on a 1 x 1 bitmap.
        return filter.createLayer(app).apply(pixel).getPixel(0, 0);
    }

    private static boolean near(int a, int b) {
        // Each colour channel may differ by at most 3, and alpha is not compared.
        return Math.abs(Color.red(a) - Color.red(b)) <= 3 && Math.abs(Color.green(a) - Color.green(b)) <= 3
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 3;
    }

    private static void assertNear(int expected, int actual) {
        // The message prints both colours in hex when the check fails.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near(expected, actual));
    }

    /** An event on the touch view at a fraction of the photo shown in it. */
    private static MotionEvent touch(PAImageView view, int action, float fx, float fy) {
        // Maps the fractions onto the photo's rectangle in view coordinates; for example, with a
        // left edge at 0, a right edge at 1000 and fx = 0.2, x is 200.
        float[] topLeft = view.getImageLocation().getTopLeft();
        float[] bottomRight = view.getImageLocation().getBottomRight();
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, topLeft[0] + fx * (bottomRight[0] - topLeft[0]),
                topLeft[1] + fy * (bottomRight[1] - topLeft[1]), 0);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap, which moves the SeekBar to that
        // spot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the loader, render, server and saver threads work, running the main looper, until done. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds of 10 ms, about 10 s. Each round idles the main looper, so results
        // posted by other threads are delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }
}
