/*
 * Checks the VIP path for a user with no purchase. The two VipManager entry points start the
 * launch screen and the VIP screen, and the VIP screen shows the weekly price. Pressing continue
 * shows the product error toast, while the user stays non-VIP and the screen stays open.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class PAVipActivityTest {

    @Test
    public void unpaidUserSeesPriceButProductIsNotAvailable() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipManager.launchVipActivity(host);
        // getNextStartedActivity takes each started intent in turn: first from launchVipActivity,
        // then from openVipActivity with "homepro".
        assertEquals(PALaunchVipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        VipManager.openVipActivity(host, "homepro");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PAVipActivity.class.getName(), intent.getComponent().getClassName());

        PAVipActivity vip = Robolectric.buildActivity(PAVipActivity.class, intent).setup().get();
        // Idling runs work posted to the main looper during setup before the price text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("$18.99/week", ((TextView) vip.findViewById(R.id.txt_sub_price)).getText().toString());

        vip.findViewById(R.id.btn_continue).performClick();
        shadowOf(getMainLooper()).idle();
        // The toast text must be the app's product error string.
        assertEquals(vip.getString(R.string.vip_get_product_google_error), ShadowToast.getTextOfLatestToast());
        assertFalse(VipManager.isVip());
        assertFalse(vip.isFinishing());
    }
}
