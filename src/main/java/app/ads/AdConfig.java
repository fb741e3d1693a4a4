/*
 * Holds global ad and subscription settings in static fields and picks the weekly subscription
 * offer from the SIM country. initialize has to run before the SKU and trial type are read; until
 * then the fields keep the non-India defaults. For India users, a random draw splits them between
 * a free-trial SKU and an offer SKU.
 */
package app.ads;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public abstract class AdConfig {
  public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

  public static boolean enabled;

  public static boolean isIndia = false;

  public static boolean useFreeTrial = true;

  public static String subscriptionSku = "sybeto_week_sub";

  public static String trialType = "freetrial";

  public static int launchCount = 0;

  public static void initialize(Context context) {
    isIndia = isInIndia(context);

    if (isIndia) {
      Random random = new Random();
      // nextInt(100) yields 0..99, so values 0 to 49 choose the free trial, a 50 in 100 chance
      // drawn anew on each initialize.
      useFreeTrial = random.nextInt(100) <= 49;

      if (useFreeTrial) {
        subscriptionSku = "sybeto_week_sub_freetry3day";
        trialType = "freetrial3day";
      } else {
        subscriptionSku = "sybeto_week_sub_offer3day";
        trialType = "offer3day";
      }
    } else {
      useFreeTrial = true;
      subscriptionSku = "sybeto_week_sub";
      trialType = "freetrial";
    }
  }

  private static boolean isInIndia(Context context) {
    if (context == null) {
      return false;
    }
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // The country comes from the SIM, not the locale; any exception from the telephony service
      // falls through to false.
      String country = tm != null ? tm.getSimCountryIso() : null;
      return country != null && "IN".equalsIgnoreCase(country);
    } catch (Throwable ignored) {
    }
    return false;
  }
}
