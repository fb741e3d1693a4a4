/*
 * Robolectric tests of the home screen. The home screen is started through the launcher intent
 * that the package manager resolves from the manifest, and the tests read the intents it starts to
 * check its behaviour. They check which activity each button opens, that the preview animation
 * changes the drawn image over time and restores it on pause, that a denied media permission still
 * leads to the picker, and when the VIP prompt appears. The tests build on each other's shared
 * state only through stored preferences and registered purchases, and purchases are cleared after
 * every test.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mediastore.PhotoLibraryProvider;
import sybeto.photoeditor.effect.collagemaker.mirror.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.PALaunchVipActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.PAVipActivity;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;
import util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class PAHomeActivityTest {
    /**
     * Given by its string name and granted in only one test, so
     * deniedPermissionStillOpensThePicker runs with the permission missing.
     */
    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this, the purchase registered in vipPromptOnFirstLaunchThenAfterTwoDays would
        // still be there for later tests.
        TestPurchases.clear();
    }

    /** Starts the activity that the manifest names as the launcher. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // The package manager resolves the manifest's launcher activity, so the test follows the
        // manifest rather than a hard-coded class. setup() then drives the activity through
        // create, start, resume and visible, and each call counts as a fresh app launch for the
        // VIP prompt check.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes and returns the oldest pending intent, so any intent started
     * earlier (such as the launch prompt) must be read off first, or it would be returned here.
     * The result is null when the click started nothing.
     */
    private static String clickAndGetStarted(Activity home, int id) {
        home.findViewById(id).performClick();
        // Runs work that the click posted to the main looper, so a start that was posted is seen.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachButtonStartsItsScreen() throws Exception {
        // With a photo library installed and the permission granted, each picker button starts its
        // picker at once instead of first asking for permission.
        PhotoLibraryProvider.install();
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        Activity home = launch();
        // the first-launch VIP prompt
        assertEquals(PALaunchVipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The prompt intent was consumed just above, so each call now sees only the intent its own
        // click started.
        assertEquals(PASquarePhotoPickerActivity.class.getName(), clickAndGetStarted(home, R.id.btn_edit));
        assertEquals(PACollagePhotoPickerActivity.class.getName(), clickAndGetStarted(home, R.id.btn_collage));
        assertEquals(PAFreestylePhotoPickerActivity.class.getName(), clickAndGetStarted(home, R.id.btn_freestyle));
        // The effect, enhance and filter buttons all open the same AI screen.
        for (int ai : new int[]{R.id.btn_effect, R.id.btn_enhance, R.id.btn_filter}) {
            assertEquals(PAAIMainActivity.class.getName(), clickAndGetStarted(home, ai));
        }
        assertEquals(PAHomeSettingActivity.class.getName(), clickAndGetStarted(home, R.id.btn_setting));
        assertEquals(PAVipActivity.class.getName(), clickAndGetStarted(home, R.id.btn_vip));
    }

    @Test
    public void previewsAnimateWhileVisible() {
        // frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        // setup() lays out the views, so the preview has a size for colorAt to draw into.
        ActivityController<PAHomeActivity> controller = Robolectric.buildActivity(PAHomeActivity.class).setup();
        View preview = controller.get().findViewById(R.id.home_anime_pre);
        // 20 ms lets the first frame draw; the pixel at three quarters of the width is taken as
        // the whole image.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        int image = colorAt(preview, 0.75f);
        // midway through the sweep the divider has passed the middle, the right part is clipped away
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNotEquals(image, colorAt(preview, 0.75f));
        // paused, the animation ends with the whole image shown
        controller.pause();
        assertEquals(image, colorAt(preview, 0.75f));
    }

    /**
     * Draws the view into a bitmap of its own size and reads one pixel at mid-height. For example,
     * on a 400 px wide view, x = 0.75 reads column 300. The view must already be laid out, since a
     * zero width or height cannot make a bitmap.
     */
    private static int colorAt(View view, float x) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (view.getWidth() * x), view.getHeight() / 2);
    }

    @Test
    public void deniedPermissionStillOpensThePicker() throws Exception {
        Activity home = launch();
        // Discards the first-launch prompt, so the next read sees only what the click starts.
        shadowOf(home).getNextStartedActivity();
        // no permission held: the home screen asks, and the picker waits for the answer
        home.findViewById(R.id.btn_collage).performClick();
        // Robolectric records a permission request as a started intent with this action. The null
        // that follows shows that the picker was not started before the answer came.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The answer is fed back by hand with two denials, one for each permission the request is
        // expected to name.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(PACollagePhotoPickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipPromptOnFirstLaunchThenAfterTwoDays() throws Exception {
        // The first launch opens the launch-time prompt, which is a different activity from the
        // later PAVipActivity prompt.
        assertEquals(PALaunchVipActivity.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
        // not again before 48 hours
        assertNull(shadowOf(launch()).getNextStartedActivity());
        // Sets the stored time to 49 hours ago, one hour past the 48-hour wait, so the next launch
        // prompts again.
        PrefsUtil.putLong(app, "enter_app", "show_vip_time", System.currentTimeMillis() - 49L * 3600 * 1000);
        assertEquals(PAVipActivity.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());

        // a VIP user gets no prompt, no VIP button, and a tip when the button is used
        TestPurchases.register(BillingClient.ProductType.SUBS, "token");
        // initVip queries purchases, and its answer is posted to the main looper. The loop
        // therefore sleeps and idles up to 1000 times (about 10 s) until the VIP state is set.
        VipManager.initVip(app);
        for (int i = 0; i < 1000 && !VipManager.isVip(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Resets the stored prompt time, so the missing prompt below rests on the VIP check.
        PrefsUtil.putLong(app, "enter_app", "show_vip_time", -1L);
        Activity home = launch();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, home.findViewById(R.id.btn_vip).getVisibility());
        // performClick runs the listener even on a GONE view, so the tip toast can be checked
        // while no activity is started.
        assertNull(clickAndGetStarted(home, R.id.btn_vip));
        assertEquals(home.getString(R.string.vip_is_vip_tip), ShadowToast.getTextOfLatestToast());
    }
}
