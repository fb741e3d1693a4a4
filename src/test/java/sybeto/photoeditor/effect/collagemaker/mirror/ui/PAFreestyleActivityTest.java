/*
 * Robolectric tests of the freestyle editor, where photos lie as free pieces on a canvas. The
 * editor is reached either through PAFreestylePhotoPickerActivity or directly with open(). Pieces
 * are located by find(), which scans a drawn snapshot for one exact colour and returns its centre,
 * extent and pixel count. Gestures are built from MotionEvents dispatched to the view, and the
 * looper is drained after each one. Positions in the saved PNG are compared with positions on
 * screen after removing the area's offset and multiplying by the ratio of saved width to area
 * width.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.presets.ColorPalette;
import crop.CropView;
import mediastore.PhotoLibraryProvider;
import util.BackgroundRunner;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libfree.ui.view.PAFreestyleView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.res.PACollageSource;

@RunWith(RobolectricTestRunner.class)
public class PAFreestyleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test gets a newly installed PhotoLibraryProvider and the
     * READ_MEDIA_IMAGES permission.
     */
    @Before
    public void setUp() throws Exception {
        PhotoLibraryProvider.install();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    /**
     * Glide.tearDown drops Glide's shared instance after each test, so the next test does not
     * reuse its state.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void arrangedPhotosAreSavedOverTheChosenBackgroundAndShared() throws Exception {
        // Two 40x20 photos in landscape.
        PhotoLibraryProvider.addImage(solid(Color.RED), "Camera");
        PhotoLibraryProvider.addImage(solid(Color.BLUE), "Camera");
        PAFreestylePhotoPickerActivity picker = Robolectric.buildActivity(PAFreestylePhotoPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        waitFor(() -> grid.getChildCount() == 2);
        // Both rows are selected before the editor is started from the picker's intent.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.btn_start).performClick();
        PAFreestyleActivity editor = Robolectric.buildActivity(PAFreestyleActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        PAFreestyleView canvas = editor.findViewById(R.id.freestyle_view);
        // The canvas reaching alpha 1 is taken as the sign that the pieces are placed and shown.
        waitFor(() -> canvas.getAlpha() == 1f);

        // Both photos lie side by side, wide as taken.
        float[] red = find(snapshot(canvas), Color.RED);
        float[] blue = find(snapshot(canvas), Color.BLUE);
        // The centres are more than 100 px apart horizontally, and red's width extent is larger
        // than its height extent, so red is still wider than tall.
        assertTrue(Math.abs(red[0] - blue[0]) > 100 && red[2] > red[3]);
        // A tap selects the red photo, a drag moves it, the rotate button turns it upright.
        tap(canvas, red[0], red[1]);
        // The rotate button is shown only once a piece is selected, which proves the tap selected
        // red.
        assertTrue(editor.findViewById(R.id.btn_rotate_right).isShown());
        // Drags red 20 px right and 30 px down, passing through the midpoint.
        drag(canvas, red[0], red[1], red[0] + 20, red[1] + 30);
        editor.findViewById(R.id.btn_rotate_right).performClick();
        // Closes the photo bar before the next snapshot is taken.
        editor.findViewById(R.id.btn_close).performClick();
        float[] moved = find(snapshot(canvas), Color.RED);
        // The centre has moved by exactly the drag, within 1 px.
        assertEquals(red[0] + 20, moved[0], 1);
        assertEquals(red[1] + 30, moved[1], 1);
        // Height now exceeds width, so the piece was turned a quarter.
        assertTrue(moved[3] > moved[2]);

        editor.findViewById(R.id.btn_border).performClick();
        // Picks border colour item 2 from the border panel.
        pick(editor.findViewById(R.id.border_color_list), 2);
        editor.findViewById(R.id.btn_background).performClick();
        pick(editor.findViewById(R.id.pager_bg), 2);
        // Blue's on-screen centre is recorded after the panels are used, for comparison with the
        // saved file.
        float[] stillBlue = find(snapshot(canvas), Color.BLUE);
        editor.findViewById(R.id.btn_save).performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(PAShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("key_share_file_path"));
        // The first child is the area the save is compared against. scale = saved width / area
        // width; for example, an area 540 px wide saved at 1080 px gives 2.
        View area = canvas.getChildAt(0);
        float scale = saved.getWidth() / (float) area.getWidth();
        // The corner pixel (2, 2) must be exactly background colour 2.
        assertEquals(ColorPalette.getColor(2), saved.getPixel(2, 2));
        float[] savedRed = find(saved, Color.RED);
        // Screen centre minus the area's left edge, times the scale, is the expected saved centre.
        // The tolerance is one scale step, which covers 1 px of rounding on screen.
        assertEquals((moved[0] - area.getLeft()) * scale, savedRed[0], scale);
        assertEquals((moved[1] - area.getTop()) * scale, savedRed[1], scale);
        assertTrue(savedRed[3] > savedRed[2]);
        float[] savedBlue = find(saved, Color.BLUE);
        assertEquals((stillBlue[0] - area.getLeft()) * scale, savedBlue[0], scale);
        assertEquals((stillBlue[1] - area.getTop()) * scale, savedBlue[1], scale);
        // The border around each photo
        assertTrue(find(saved, ColorPalette.getColor(0))[4] > 100);
    }

    @Test
    public void mirrorTurnsTheSelectedPhotoLeftToRight() throws Exception {
        // Red on the left, blue on the right
        int[] pixels = new int[40 * 20];
        // With 40 pixels per row, i % 40 is the column, so columns 0 to 19 are red and columns 20
        // to 39 are blue.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 40 < 20 ? Color.RED : Color.BLUE;
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 40, 20, Bitmap.Config.ARGB_8888);
        PAFreestyleActivity editor = open(PhotoLibraryProvider.addImage(photo, "Camera"));
        PAFreestyleView canvas = editor.findViewById(R.id.freestyle_view);
        waitFor(() -> canvas.getAlpha() == 1f);
        // Before mirroring, the red half lies to the left of the blue half.
        assertTrue(find(snapshot(canvas), Color.RED)[0] < find(snapshot(canvas), Color.BLUE)[0]);

        float[] red = find(snapshot(canvas), Color.RED);
        tap(canvas, red[0], red[1]);
        // Mirrors the selected piece only, so its red half should end up on the right.
        editor.findViewById(R.id.btn_mirror).performClick();

        assertTrue(find(snapshot(canvas), Color.RED)[0] > find(snapshot(canvas), Color.BLUE)[0]);
    }

    @Test
    public void filterGoesToThePieceItWasChosenForAndADeletedPieceIsDeselected() throws Exception {
        // Two pieces, one red and one blue; each one's colour identifies it in snapshots.
        PAFreestyleActivity editor = open(PhotoLibraryProvider.addImage(solid(Color.RED), "Camera"),
                PhotoLibraryProvider.addImage(solid(Color.BLUE), "Camera"));
        PAFreestyleView canvas = editor.findViewById(R.id.freestyle_view);
        waitFor(() -> canvas.getAlpha() == 1f);
        float[] red = find(snapshot(canvas), Color.RED);
        float[] blue = find(snapshot(canvas), Color.BLUE);
        tap(canvas, red[0], red[1]);
        // The red piece is held so that its filter can be checked after the selection has moved to
        // blue.
        CropView redPiece = canvas.getCurSelectedFreestyleDrawer();
        editor.findViewById(R.id.single_photo_edit_view_container).findViewById(R.id.btn_filter).performClick();
        RecyclerView filters = editor.findViewById(R.id.pager_filter);
        // Waits until row 1 of the filter list has a view holder, so pick() below finds it at
        // once.
        waitFor(() -> filters.findViewHolderForAdapterPosition(1) != null);

        // the blue piece is tapped before the worker gets to the filter chosen for the red one
        CountDownLatch busy = new CountDownLatch(1);
        // A task parked on the latch holds the background worker until countDown. This is what
        // lets the blue tap arrive before the filter work chosen for red has run.
        BackgroundRunner.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // Rethrown unchecked, because the Runnable cannot throw InterruptedException.
                throw new RuntimeException(e);
            }
        });
        pick(filters, 1);
        tap(canvas, blue[0], blue[1]);
        CropView bluePiece = canvas.getCurSelectedFreestyleDrawer();
        // Releases the worker, so the queued filter work can run now that blue is selected.
        busy.countDown();
        waitFor(() -> redPiece.getPreFilter() != null);
        // Blue must have no filter, even though it was the selected piece when the filter ran.
        assertEquals(null, bluePiece.getPreFilter());

        // the blue piece's delete handle removes it, and no piece is left selected; the tap comes
        // after the double-tap time, so it is a tap of its own
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Draws once before the handle's rectangle is read. The rectangle is in area coordinates,
        // so the area's left and top are added below.
        snapshot(canvas);
        RectF handle = bluePiece.getCropState().getCropRegion().getHandleRectA();
        View area = canvas.getChildAt(0);
        tap(canvas, area.getLeft() + handle.centerX(), area.getTop() + handle.centerY());
        // One piece is left, and the selection is cleared instead of pointing at the removed
        // piece.
        assertEquals(1, canvas.getFreestyleDrawers().size());
        assertEquals(null, canvas.getCurSelectedFreestyleDrawer());
    }

    @Test
    public void pinchGoesOnWithoutAJumpWhenASecondFingerComesBack() throws Exception {
        PAFreestyleActivity editor = open(PhotoLibraryProvider.addImage(solid(Color.RED), "Camera"));
        PAFreestyleView canvas = editor.findViewById(R.id.freestyle_view);
        waitFor(() -> canvas.getAlpha() == 1f);
        float[] red = find(snapshot(canvas), Color.RED);
        float x = red[0], y = red[1];
        // The first tap selects the red piece, so the pinch that follows acts on it.
        tap(canvas, x, y);
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        // A second finger lands 50 px to the right of the first; that distance is the starting
        // span.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN, x, y, x + 50, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y, x + 50, y);
        // The span shrinks from 50 to 40 px, a ratio of 0.8. For example, a width of 200 should
        // become about 160, within 5 px.
        touch(canvas, MotionEvent.ACTION_MOVE, x, y, x + 40, y);
        float[] pinched = find(snapshot(canvas), Color.RED);
        assertEquals(red[2] * 0.8f, pinched[2], 5);

        // Lifts the second finger, then puts a new one down 100 px above the first. The new span
        // of 100 must become the new baseline, so the move at the same positions must not change
        // the size.
        touch(canvas, MotionEvent.ACTION_POINTER_UP, x, y, x + 40, y);
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN, x, y, x, y - 100);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y, x, y - 100);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        float[] after = find(snapshot(canvas), Color.RED);
        // Width and height stay within 1 px of their values after the pinch, so no jump occurred.
        assertEquals(pinched[2], after[2], 1);
        assertEquals(pinched[3], after[3], 1);
    }

    @Test
    public void unreadablePhotoClosesTheScreenWithATip() throws Exception {
        // A media content URI whose row was never added through PhotoLibraryProvider.
        PAFreestyleActivity editor = open(Uri.parse("content://media/external/images/media/404"));
        waitFor(editor::isFinishing);
        assertEquals(app.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one PACollageSource for each URI, in order, under the same extra key the picker uses.
     */
    private PAFreestyleActivity open(Uri... uris) {
        ArrayList<PACollageSource> sources = new ArrayList<>();
        for (Uri uri : uris) {
            PACollageSource source = new PACollageSource();
            source.setUri(uri);
            sources.add(source);
        }
        Intent intent = new Intent(app, PAFreestyleActivity.class).putParcelableArrayListExtra("key_selected_media_items", sources);
        return Robolectric.buildActivity(PAFreestyleActivity.class, intent).setup().get();
    }

    /** A 40x20 photo of one colour. */
    private static Bitmap solid(int color) {
        // A 40x20 landscape bitmap, so a quarter turn can be seen by comparing width and height.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** What the view shows. */
    private static Bitmap snapshot(View view) {
        // Draws the whole view at its own size, including the area's offset inside it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Centre x, y, width and height of the pixels of the colour, and their count. */
    private static float[] find(Bitmap bitmap, int color) {
        // If no pixel matches, n stays 0, so the centre comes out NaN and the extents come out
        // negative.
        float sx = 0, sy = 0, n = 0;
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = 0, bottom = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Matches the colour exactly, so blended edge pixels are not counted.
                if (bitmap.getPixel(x, y) == color) {
                    sx += x;
                    sy += y;
                    n++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Extents are max minus min, one less than the span in pixels; for example, a run of 20
        // columns gives 19.
        return new float[] {sx / n, sy / n, right - left, bottom - top, n};
    }

    /**
     * Down and up at one point, each followed by draining the looper.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // One intermediate move at the midpoint before the final position.
        touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, because obtain takes it from a shared pool.
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    /** A two-finger event; a pointer going down or up is the second one. */
    private static void touch(View view, int action, float x0, float y0, float x1, float y1) {
        // Two pointers with ids 0 and 1, at (x0, y0) and (x1, y1).
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[0].id = 0;
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        if (action != MotionEvent.ACTION_MOVE) {
            // Pointer index 1 is shifted into the action, so a pointer down or up refers to the
            // second finger. For example, ACTION_POINTER_DOWN (5) becomes 5 | 0x100 = 0x105.
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // Passes pointer count 2, meta and button state 0, a precision of 1 on each axis, and zero
        // for device, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the panel's item, once the panel is laid out. */
    private static void pick(RecyclerView list, int position) throws InterruptedException {
        // Waits until the row at that position has a view holder; until then, the lookup returns
        // null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the worker threads and the animations run until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each sleeping 10 ms and advancing the looper clock by 50 ms, so
        // animations get about 15 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
