/*
 * Checks the settings screen's three actions in one pass. Restore with no purchase registered
 * shows the not-VIP toast once the posted answer runs on the main looper. Rate opens the app's
 * market page with ACTION_VIEW, and feedback opens a bare mailto: SENDTO intent whose body names
 * the app version.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class PAHomeSettingActivityTest {

    @Test
    public void restoreRateAndFeedback() {
        PAHomeSettingActivity activity = Robolectric.buildActivity(PAHomeSettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_restore).performClick();
        // The restore answer is posted to the main looper, so idling is needed before the toast is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.vip_restore_success_is_not_vip_tip), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        activity.findViewById(R.id.btn_feedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0"));
    }
}
