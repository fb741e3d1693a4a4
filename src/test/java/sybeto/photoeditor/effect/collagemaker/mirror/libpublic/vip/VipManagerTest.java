/*
 * Checks that a subscription registered through TestPurchases makes initVip mark the user VIP, and
 * that the interstitial loader then logs nothing under the AD_TEST tag. A remote config value is
 * set before initVip runs.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;
import com.google.firebase.remoteconfig.TestRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ads.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    @Test
    public void registeredPurchaseMakesUserVipAndNoAdIsRequested() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRemoteConfig.set("sybeto_back_in_ad_show", "100");
        TestPurchases.register(BillingClient.ProductType.SUBS, "token");
        try {
            VipManager.initVip(app);
            // The purchase query runs on a thread of its own and answers on the main looper.
            for (int i = 0; i < 300 && !VipManager.isVip(); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(VipManager.isVip());

            InterstitialAdManager.getInstance().load(app);
            // An empty AD_TEST log is taken to mean that no ad was requested.
            assertTrue(ShadowLog.getLogsForTag("AD_TEST").isEmpty());
        } finally {
            // Runs in finally so the registered purchase is cleared even when an assertion fails.
            TestPurchases.clear();
        }
    }
}
