/*
 * End-to-end checks of the AI effect flow. The main screen lists effect groups, and a row opens
 * the picker on the chosen effect. A photo is picked through the photo picker screen; unpaid users
 * are then sent to the VIP screen, while paid users get the processed image from a local
 * ImageServer and save and share it. setUp installs PhotoLibraryProvider, grants image read
 * permission and starts the server, and tearDown stops it, clears purchases and tears down Glide.
 * Results that arrive from worker threads are awaited with waitFor, which alternates short sleeps
 * with draining the main looper.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;
import com.bumptech.glide.Glide;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import aiserver.ImageServer;
import mediastore.PhotoLibraryProvider;
import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libaieffect.view.PAAIPhotoPickerActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.imageview.PAImageView;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.PAVipActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;

@RunWith(RobolectricTestRunner.class)
public class PAAIFlowTest {
    /**
     * The group id sent as key_group_id; together with key_magic_id AI_TOOLS + 1, the picker and
     * process screens open on Enhance Photo.
     */
    private static final int AI_TOOLS = 16773376;
    /**
     * The solid colour of every test photo. The server's result is expected to be this colour with
     * each channel inverted: 0x33, 0x66, 0x99 become 0xCC, 0x99, 0x66, which is INVERTED.
     */
    private static final int PHOTO = 0xFF336699;
    private static final int INVERTED = 0xFFCC9966;
    private final Application app = RuntimeEnvironment.getApplication();
    private ImageServer server;

    @Before
    public void setUp() throws Exception {
        PhotoLibraryProvider.install();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // The server records the prompt and images it receives in prompt and images, and answers
        // with an error while failWith is set.
        server = ImageServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestPurchases.clear();
        // Glide keeps the first test's application (and its content resolver) unless torn down.
        Glide.tearDown();
    }

    @Test
    public void aiScreenRowsOpenThePickerOnTheChosenEffect() throws Exception {
        PAAIMainActivity main = Robolectric.buildActivity(PAAIMainActivity.class).setup().get();
        LinearLayout rows = main.findViewById(R.id.cartoon_style_group_container);
        // Ten group rows are expected, with Trend Cartoon second.
        assertEquals(10, rows.getChildCount());
        View row = rows.getChildAt(1);
        assertEquals("Trend Cartoon", ((TextView) row.findViewById(R.id.txt_cartoon_style_group_name)).getText());
        RecyclerView list = row.findViewById(R.id.list_cartoon_style);
        // The effect list fills later, so the test waits until it has more than one row.
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("Clay", ((TextView) list.getChildAt(1).findViewById(R.id.txt_magic_name)).getText());

        // a tap while the list is being updated has no position and is dropped
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Idling runs the pending layout pass, after which the rows have valid positions again.
        shadowOf(getMainLooper()).idle();

        list.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PAAIPickerActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the effect at index 1 of this group is expected to send the group id plus 2 as
        // the effect id.
        assertEquals(267390976, next.getIntExtra("key_group_id", 0));
        assertEquals(267390976 + 2, next.getIntExtra("key_magic_id", 0));
        PAAIPickerActivity picker = Robolectric.buildActivity(PAAIPickerActivity.class, next).setup().get();
        assertEquals("Trend Cartoon", ((TextView) picker.findViewById(R.id.txt_top_name)).getText());
        // The banner opens on page 1, the index of the tapped effect.
        assertEquals(1, ((UltraViewPager) picker.findViewById(R.id.preview_banner)).getViewPager().getCurrentItem());

        // a group id the program does not know opens the picker with no pages
        PAAIPickerActivity unknown = Robolectric.buildActivity(PAAIPickerActivity.class,
                new Intent(app, PAAIPickerActivity.class)).setup().get();
        // An intent without group or effect extras gives a banner with no pages.
        assertEquals(0, ((UltraViewPager) unknown.findViewById(R.id.preview_banner)).getViewPager().getAdapter().getCount());
    }

    @Test
    public void aiScreenTapsThroughAJitterAndFlingsAfterASidewaysDrift() throws Exception {
        PAAIMainActivity main = Robolectric.buildActivity(PAAIMainActivity.class).setup().get();
        View enhance = main.findViewById(R.id.btn_enhance_photo);
        ViewGroup scroll = (ViewGroup) enhance.getParent().getParent();
        // The point is 20 px inside the enhance button, in the scroll view's coordinates, found by
        // adding the parent's top to the button's top. The next move drifts only 1 px, so the
        // gesture still counts as a tap.
        float x = enhance.getLeft() + 20, y = ((View) enhance.getParent()).getTop() + enhance.getTop() + 20;
        long t = SystemClock.uptimeMillis();
        touch(scroll, t, MotionEvent.ACTION_DOWN, x, y);
        touch(scroll, t + 10, MotionEvent.ACTION_MOVE, x, y + 1);
        touch(scroll, t + 20, MotionEvent.ACTION_UP, x, y + 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(PAAIPickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a drag that starts upwards in the side margin and drifts sideways still ends in a fling
        t = SystemClock.uptimeMillis();
        // Starts at x 4 in the side margin, drags 100 px up, then 150 px sideways and 10 px
        // further up, and lifts.
        touch(scroll, t, MotionEvent.ACTION_DOWN, 4, 300);
        touch(scroll, t + 10, MotionEvent.ACTION_MOVE, 4, 200);
        touch(scroll, t + 20, MotionEvent.ACTION_MOVE, 154, 190);
        touch(scroll, t + 30, MotionEvent.ACTION_UP, 154, 190);
        int dragged = scroll.getScrollY();
        assertTrue(dragged > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // computeScroll advances the scroll to the current animation time, so a fling in progress
        // has moved past the drag position.
        scroll.computeScroll();
        assertTrue(scroll.getScrollY() > dragged);
    }

    @Test
    public void unpaidUserWithAPhotoIsSentToTheVipScreen() throws Exception {
        PAAIPickerActivity picker = pickPhoto();
        ImageView slot = picker.findViewById(R.id.btn_add_one_photo);
        // The photo slot now shows the picked photo.
        assertEquals(PHOTO, ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(4, 4));
        assertTrue(picker.findViewById(R.id.btn_reselect_one_photo).isShown());

        picker.findViewById(R.id.btn_continue).performClick();
        assertEquals(PAVipActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity was started: a second poll finds none.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void paidUserGetsTheServersImageAndSavesAndSharesIt() throws Exception {
        // The purchase is registered before initVip, which must see it for the user to become VIP.
        TestPurchases.register(BillingClient.ProductType.SUBS, "token");
        VipManager.initVip(app);
        waitFor(VipManager::isVip);
        PAAIPickerActivity picker = pickPhoto();
        // a pick result with no image leaves the picked photo in place
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("android.pick.image"));
        picker.findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PAAIProcessActivity.class.getName(), next.getComponent().getClassName());

        PAAIProcessActivity process = Robolectric.buildActivity(PAAIProcessActivity.class, next).setup().get();
        PAImageView preview = process.findViewById(R.id.iv_preview);
        waitFor(() -> preview.getBitmap() != null);
        // The server must receive the enhance_photo string as its prompt and the picked photo as
        // its first image.
        assertEquals(app.getString(R.string.enhance_photo), server.prompt);
        assertEquals(PHOTO, server.images.get(0).getPixel(4, 4));
        assertEquals(INVERTED, preview.getBitmap().getPixel(4, 4));
        assertEquals("Enhance Photo", ((TextView) process.findViewById(R.id.txt_top_name)).getText());

        process.findViewById(R.id.btn_save).performClick();
        Intent[] share = new Intent[1];
        // Saving finishes off the main thread, so the test polls until the share screen has been
        // started.
        waitFor(() -> (share[0] = shadowOf(process).getNextStartedActivity()) != null);
        assertEquals(PAShareActivity.class.getName(), share[0].getComponent().getClassName());
        String path = share[0].getStringExtra("key_share_file_path");
        assertTrue(path.endsWith(".png"));
        // The PNG file read back must still hold the inverted colour, since PNG keeps pixels
        // exactly.
        assertEquals(INVERTED, BitmapFactory.decodeStream(new FileInputStream(path)).getPixel(4, 4));
    }

    @Test
    public void serverErrorIsShownAndSaveTurnsToRetry() throws Exception {
        // With failWith set, the server answers with that message, which is shown as a toast while
        // the save button turns to Retry.
        server.failWith = "Image too small";
        // These static fields feed the process screen directly, as one input photo, without going
        // through the picker.
        PAAIProcessActivity.multiMode = false;
        PAAIProcessActivity.inputUri = PhotoLibraryProvider.addImage(solid(), "Camera");
        Intent intent = new Intent(app, PAAIProcessActivity.class)
                .putExtra("key_group_id", AI_TOOLS).putExtra("key_magic_id", AI_TOOLS + 1);
        PAAIProcessActivity process = Robolectric.buildActivity(PAAIProcessActivity.class, intent).setup().get();
        TextView save = process.findViewById(R.id.btn_save);
        waitFor(() -> "Retry".equals(save.getText().toString()));
        assertEquals("Image too small", ShadowToast.getTextOfLatestToast());

        server.failWith = null;
        // Once the failure is cleared, tapping Retry sends the request again and the label returns
        // to Save.
        save.performClick();
        waitFor(() -> ((PAImageView) process.findViewById(R.id.iv_preview)).getBitmap() != null);
        assertEquals("Save", save.getText().toString());
    }

    /** Opens the picker on Enhance Photo and picks a photo through the photo picker screen. */
    private PAAIPickerActivity pickPhoto() throws Exception {
        // One photo is added under Camera, so the picker grid shows exactly one cell.
        PhotoLibraryProvider.addImage(solid(), "Camera");
        Intent intent = new Intent(app, PAAIPickerActivity.class)
                .putExtra("key_group_id", AI_TOOLS).putExtra("key_magic_id", AI_TOOLS + 1);
        PAAIPickerActivity picker = Robolectric.buildActivity(PAAIPickerActivity.class, intent).setup().get();
        picker.findViewById(R.id.btn_add_one_photo).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals("android.pick.image", pick.getAction());
        Activity photoPicker = Robolectric.buildActivity(PAAIPhotoPickerActivity.class, pick).setup().get();
        RecyclerView grid = photoPicker.findViewById(R.id.photo_list);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        return picker;
    }

    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to the shared pool once it has been dispatched.
        event.recycle();
    }

    private static Bitmap solid() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        return bitmap;
    }

    /** Lets the worker threads run, idling the main looper, until done or 5 s have passed. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // At 10 ms per round the limit is about 5 s. The assertion fails the test at round 500
            // instead of looping forever.
            assertTrue(i < 500);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
