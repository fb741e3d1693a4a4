/*
 * Checks under Robolectric that InterstitialAdManager stops requesting ads once enough clicks are
 * recorded for the day. It reads the manager's progress from debug log lines tagged AD_TEST.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.firebase.remoteconfig.TestRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private static boolean logged(String msg) {
        // True when any AD_TEST log entry equals msg exactly.
        return ShadowLog.getLogsForTag("AD_TEST").stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void noAdIsRequestedPastTheDailyClickCap() {
        Application app = RuntimeEnvironment.getApplication();
        TestRemoteConfig.set("sybeto_back_in_ad_show", "100");
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        ads.load(app);
        // Runs the queued main-thread work so the first load's outcome is logged before the
        // asserts.
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("back save inter ad start load"));
        assertTrue(logged("back save ad fail 3"));

        for (int i = 0; i < 5; i++) {
            // Five clicks are recorded, which the test expects to reach the cap.
            AdClickLimiter.recordAdClick(app);
        }
        // Clearing the log leaves only the second load's entries for the checks below.
        ShadowLog.clear();
        ads.load(app);
        assertTrue(logged("bksve_in_ad-->exceed max click"));
        assertFalse(logged("back save inter ad start load"));
    }
}
