/*
 * Robolectric tests that drive the grid collage screens from start to finish. Before each test,
 * PhotoLibraryProvider is installed and image read permission is granted. Photos are added and
 * picked in PACollagePhotoPickerActivity, and the intent it starts opens PACollageActivity. The
 * template, filter, sticker and background panels are then used, and the PNG passed to
 * PAShareActivity is decoded and checked pixel by pixel. The helpers share one pattern: each
 * advances the main looper before it reads the view, so posted work and animations have run before
 * any pixel or view holder is examined.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.presets.ColorPalette;
import mediastore.PhotoLibraryProvider;
import resource.FilterRes;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.core.view.PACollageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui.CollageTemplateView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.res.PACollageSource;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BackgroundView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.FilterView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.StickerView;

@RunWith(RobolectricTestRunner.class)
public class PACollageActivityTest {
    /**
     * Opaque yellow, used as the fourth quarter of the photo in the photo-bar test.
     */
    private static final int YELLOW = Color.rgb(255, 255, 0);
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts with a newly installed PhotoLibraryProvider and
     * the READ_MEDIA_IMAGES permission already granted.
     */
    @Before
    public void setUp() throws Exception {
        PhotoLibraryProvider.install();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    @Test
    public void pickedPhotosAreLaidOutEditedSavedAndShared() throws Exception {
        // Three 16x16 solid photos; the one added last is listed first in the grid.
        PhotoLibraryProvider.addImage(solid(Color.RED), "Camera");
        PhotoLibraryProvider.addImage(solid(Color.GREEN), "Camera");
        PhotoLibraryProvider.addImage(solid(Color.BLUE), "Camera");
        PACollagePhotoPickerActivity picker = Robolectric.buildActivity(PACollagePhotoPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        // The grid is polled rather than checked once, because it fills only after the looper and
        // worker threads have run.
        waitFor(() -> grid.getChildCount() == 3);
        // newest first: blue, green, red
        for (int i = 0; i < 3; i++) {
            // Clicking rows 0 to 2 selects blue, green and red in that order, and the collage
            // keeps that order: drawer 0 is blue, drawer 1 is green, drawer 2 is red.
            grid.getChildAt(i).performClick();
        }
        picker.findViewById(R.id.btn_start).performClick();
        // The collage screen is built from the exact intent the picker started, so it receives the
        // selection the picker sent.
        PACollageActivity activity = Robolectric.buildActivity(PACollageActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        PACollageView collage = activity.findViewById(R.id.collage_view);
        // The drawers exist only once the photos have loaded; until then, screen() and tap() would
        // have nothing to read.
        waitFor(() -> collage.getCollageDrawers() != null);
        // first template: blue above green and red
        assertColor(Color.BLUE, screen(collage), .75f, .25f);

        activity.findViewById(R.id.btn_template).performClick();
        // clickRow idles first, so the template list is laid out and position 2 has a view holder.
        clickRow(activity.findViewById(R.id.list_template), 2);
        // blue on the left of green above red
        assertColor(Color.GREEN, screen(collage), .75f, .25f);
        // panel() finds the visible, fully opaque template panel, so the confirm click goes to the
        // panel that is open.
        panel(activity, CollageTemplateView.class).findViewById(R.id.btn_confirm).performClick();

        // The tap at (.75, .25) lands in the green cell of the new template, selecting drawer 1
        // and bringing up the single-photo bar used next.
        tap(collage, .75f, .25f);
        activity.findViewById(R.id.single_photo_edit_view_container).findViewById(R.id.btn_filter).performClick();
        clickRow(panel(activity, FilterView.class).findViewById(R.id.pager_filter), 1);
        // Waits until drawer 1 both records a filter and shows a bitmap different from its source,
        // which shows the filtered result has replaced the original on screen.
        waitFor(() -> collage.getCollageDrawers().get(1).getFilterRes() != null
                && collage.getCollageDrawers().get(1).getBitmap() != collage.getCollageDrawers().get(1).getSrc());
        FilterRes filter = collage.getCollageDrawers().get(1).getFilterRes();
        // The expected colour is worked out, not hard-coded: the same filter layer is applied to a
        // fresh green 16x16 bitmap, and its centre pixel (8, 8) is read.
        int filtered = filter.createLayer(app).apply(solid(Color.GREEN)).getPixel(8, 8);
        assertColor(filtered, screen(collage), .75f, .25f);
        panel(activity, FilterView.class).findViewById(R.id.btn_confirm).performClick();

        activity.findViewById(R.id.btn_sticker).performClick();
        ViewPager stickers = panel(activity, StickerView.class).findViewById(R.id.pager_sticker);
        // Picks item 1 from the list on the first sticker page.
        clickRow(stickers.getChildAt(0).findViewById(R.id.content_list), 1);
        // The sticker's bitmap is kept so its centre colour can be looked for in the saved file.
        Bitmap sticker = collage.getStickerView().getStickers().get(0).getStickerDrawable().getBitmap();
        panel(activity, StickerView.class).findViewById(R.id.btn_confirm).performClick();

        activity.findViewById(R.id.btn_background).performClick();
        clickRow(panel(activity, BackgroundView.class).findViewById(R.id.pager_bg), 2);
        // Background item 2 is expected to show ColorPalette.getColor(2) near the top edge, at
        // (.5, .1).
        assertColor(ColorPalette.getColor(2), screen(collage), .5f, .1f);
        panel(activity, BackgroundView.class).findViewById(R.id.btn_confirm).performClick();

        activity.findViewById(R.id.btn_save).performClick();
        Intent[] share = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the short-circuit keeps the
        // first one found. A one-element array is used because a lambda cannot assign to a local
        // variable.
        waitFor(() -> share[0] != null || (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PAShareActivity.class.getName(), share[0].getComponent().getClassName());
        String path = share[0].getStringExtra("key_share_file_path");
        // The path is the assertion message, so a failure shows which file was written.
        assertTrue(path, path.endsWith(".png"));
        Bitmap saved;
        try (InputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved picture is checked at a width of 1080 pixels, whatever size the view has on
        // screen.
        assertEquals(1080, saved.getWidth());
        // Each point checks one region of the saved file: blue on the left, filtered green at top
        // right, red at bottom right, the sticker in the centre and the background near the top.
        assertColor(Color.BLUE, saved, .25f, .5f);
        assertColor(filtered, saved, .75f, .25f);
        assertColor(Color.RED, saved, .75f, .75f);
        assertColor(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), saved, .5f, .5f);
        assertColor(ColorPalette.getColor(2), saved, .5f, .1f);
    }

    @Test
    public void pickerTakesTwelvePhotosAndClearEmptiesIt() throws Exception {
        PhotoLibraryProvider.addImage(solid(Color.RED), "Camera");
        PACollagePhotoPickerActivity picker = Robolectric.buildActivity(PACollagePhotoPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        waitFor(() -> grid.getChildCount() == 1);
        TextView count = picker.findViewById(R.id.txt_count);

        // Thirteen clicks on the one photo raise the count to the limit of 12. The thirteenth
        // click is refused and shows the tip toast once.
        for (int i = 0; i < 13; i++) {
            grid.getChildAt(0).performClick();
        }
        assertEquals("12 / 12", count.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.album_max_select_photo_tip), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.btn_clear).performClick();
        // Idles so the work posted by the clear click has run before the count and the row are
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("0 / 12", count.getText().toString());
        // After clearing, the row's selected overlay is hidden again.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.selected_view).getVisibility());
    }

    @Test
    public void collageOfUnreadablePhotosClosesWithATip() throws Exception {
        // A file URI that points to no file. The screen is expected to finish by itself and show
        // the reselect tip.
        PACollageActivity activity = open(Uri.parse("file:///no/such/photo.png"));
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoBarMirrorsFlipsTurnsAndEnlargesThePhoto() throws Exception {
        // A 40x40 photo in four 20x20 quarters: red at top left, green at top right, blue at
        // bottom left, yellow at bottom right.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            // A new Canvas on each pass, because clipRect intersects with the previous clip, and
            // reusing one canvas would shrink the clip to nothing.
            Canvas canvas = new Canvas(photo);
            // For i = 3, the column is 3 % 2 = 1 and the row is 3 / 2 = 1, which gives the clip
            // (20, 20, 40, 40) for yellow.
            canvas.clipRect(i % 2 * 20, i / 2 * 20, i % 2 * 20 + 20, i / 2 * 20 + 20);
            canvas.drawColor(quarters[i]);
        }
        PACollageActivity activity = open(PhotoLibraryProvider.addImage(photo, "Camera"));
        PACollageView collage = activity.findViewById(R.id.collage_view);
        waitFor(() -> collage.getCollageDrawers() != null);
        // A single photo fills the collage, so a tap at the centre selects it and opens the photo
        // bar.
        tap(collage, .5f, .5f);
        View bar = activity.findViewById(R.id.single_photo_edit_view_container);

        bar.findViewById(R.id.btn_mirror).performClick();
        // Mirroring swaps left and right, so green moves from the top right to the top left.
        assertColor(Color.GREEN, screen(collage), .1f, .1f);
        bar.findViewById(R.id.btn_flip).performClick();
        // Flipping then swaps top and bottom, so the top left shows yellow, which was at the
        // bottom left after the mirror.
        assertColor(YELLOW, screen(collage), .1f, .1f);
        // turned clockwise, the green quarter comes to the bottom right, shown top left
        bar.findViewById(R.id.btn_rotate_right).performClick();
        // Polled until pixel (10, 10) turns green rather than checked once, so the turn has time
        // to finish.
        waitFor(() -> screen(collage).getPixel(10, 10) == Color.GREEN);
        // enlarged, the photo still covers the corner; shrunk it would leave background there
        bar.findViewById(R.id.btn_zoom_in).performClick();
        // The pixel at (0, 0) is read exactly at the corner.
        assertColor(Color.GREEN, screen(collage), 0, 0);
    }

    /**
     * Opens the collage screen directly with a single source in the intent extra the picker uses,
     * skipping the picker.
     */
    private PACollageActivity open(Uri uri) {
        PACollageSource source = new PACollageSource();
        source.setUri(uri);
        ArrayList<PACollageSource> sources = new ArrayList<>();
        sources.add(source);
        Intent intent = new Intent(app, PACollageActivity.class).putParcelableArrayListExtra("key_selected_media_items", sources);
        return Robolectric.buildActivity(PACollageActivity.class, intent).setup().get();
    }

    /**
     * A 16x16 bitmap of one colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The open panel of the given kind in the bottom panel area. */
    private static <T extends View> T panel(Activity activity, Class<T> type) {
        ViewGroup panels = activity.findViewById(R.id.bottom_func_view_container);
        // Scans from the last child backwards, so the panel added last wins. Requiring alpha 1
        // skips a panel that is still fading in or out.
        for (int i = panels.getChildCount() - 1; i >= 0; i--) {
            View panel = panels.getChildAt(i);
            if (type.isInstance(panel) && panel.getVisibility() == View.VISIBLE && panel.getAlpha() == 1f) {
                return type.cast(panel);
            }
        }
        // If no matching panel is open, the test fails and names the panel type.
        throw new AssertionError("no open " + type.getSimpleName());
    }

    /** The collage picture as drawn on screen, after the animations. */
    private static Bitmap screen(PACollageView collage) {
        // Advances the main looper by 500 ms so running animations end before the frame is drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View view = collage.getCollageImageView();
        // The bitmap has the image view's own size, so fractions passed to assertColor are
        // fractions of the collage picture.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger down and up at a point of the collage, given as fractions of it. */
    private static void tap(PACollageView collage, float x, float y) {
        // Fractions are mapped onto the collage rectangle. For example, x = .75 on a rectangle
        // with left 0 and width 1000 gives px = 750.
        Rect rect = collage.getCollageRect();
        float px = rect.left + x * rect.width();
        float py = rect.top + y * rect.height();
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the pair reads as a tap with no movement.
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
        // Idles after the tap so the handlers it posted run before the next step.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void clickRow(RecyclerView list, int position) {
        // Idles first so the list is laid out; otherwise findViewHolderForAdapterPosition can
        // return null and the click would throw.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertColor(int expected, Bitmap bitmap, float x, float y) {
        // Fractions are scaled by size minus one, so 1 reaches the last pixel. For example, x =
        // .75 on a width of 1080 gives round(809.25) = 809.
        int actual = bitmap.getPixel(Math.round(x * (bitmap.getWidth() - 1)), Math.round(y * (bitmap.getHeight() - 1)));
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual) + " at " + x + "," + y;
        // Alpha is ignored, and each colour channel may differ by up to 2, which absorbs rounding
        // from scaling and filtering.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 2
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
    }

    /** Lets the worker threads run, with the main looper, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep followed by draining the looper. The final assert
        // fails without a message if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
