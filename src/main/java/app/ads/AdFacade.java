/*
 * Static entry points that forward load and show to the shared interstitial manager, loading with
 * the application context rather than an activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

public abstract class AdFacade {
  public static void loadInterstitial(Context context) {
    InterstitialAdManager.getInstance().load(context.getApplicationContext());
  }

  public static void showInterstitial(Activity activity) {
    InterstitialAdManager.getInstance().show(activity);
  }
}
