/*
 * Caps interstitial ad clicks per placement at five within a 24-hour window, keeping the click
 * count and the window start in preferences keyed by placement. The check resets an expired or
 * unset window and reports false. The record call increments the stored count, so checks before
 * loads and records on clicks share the same two values.
 */
package app.ads;

import util.LogUtil;
import util.PrefsUtil;

import android.content.Context;

public abstract class AdClickLimiter {

  private static boolean isClickLimitReached(Context context, String location) {
    int clickCount = PrefsUtil.getInt(context, "ad_click_count", location);
    long currentTime = System.currentTimeMillis();
    long windowStart = PrefsUtil.getLong(context, "one_day", location);
    // A stored start of -1 is treated as no window. The limit is 24*60*60*1000 = 86,400,000 ms, so
    // a start more than one day old resets the count to 0 and allows the load.
    if (windowStart == -1 || currentTime - windowStart > 24 * 60 * 60 * 1000) {
      PrefsUtil.putLong(context, "one_day", location, currentTime);
      PrefsUtil.putInt(context, "ad_click_count", location, 0);
      LogUtil.log("AD_TEST", location + "-->exceed one day");
      return false;
    }
    // After five recorded clicks, 5 >= 5 blocks loads until the window resets; an unset count of
    // -1 never reaches the cap.
    boolean exceedMax = clickCount >= 5;
    if (exceedMax) {
      LogUtil.log("AD_TEST", location + "-->exceed max click");
    }
    return exceedMax;
  }

  public static boolean isClickLimitReached(Context context) {
    return isClickLimitReached(context, "bksve_in_ad");
  }

  private static void incrementClickCount(Context context, String location) {
    int clickCount = PrefsUtil.getInt(context, "ad_click_count", location);
    // An unset count of -1 becomes 0, so the first click stores 1 rather than 0.
    if (clickCount == -1) {
      clickCount = 0;
    }
    clickCount++;
    PrefsUtil.putInt(context, "ad_click_count", location, clickCount);
    LogUtil.log("AD_TEST", location + "-->click count " + clickCount);
  }

  public static void recordAdClick(Context context) {
    incrementClickCount(context, "bksve_in_ad");
  }
}
