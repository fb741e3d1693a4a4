/*
 * Keeps at most one preloaded interstitial ad in a process-wide singleton. A load request goes out
 * only when no fresh ad is held, none is pending, the user is not VIP, a remote rollout allows it
 * and the click cap is not reached. A held ad counts as stale after 30 minutes. Showing it, a
 * failed show or the displayed callback drops the ad, so the next load call fetches a new one, and
 * clicks feed the click limiter.
 */
package app.ads;

import util.LogUtil;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip.VipManager;

public class InterstitialAdManager {
  private static final InterstitialAdManager instance = new InterstitialAdManager();
  private InterstitialAd interstitialAd;
  /**
   * Set while a request is in flight so repeated load calls don't start a second one.
   */
  private boolean loading;
  /**
   * Time of the last successful load in ms; it is 0 before any load, so isExpired is true then.
   */
  private long loadedAt;

  public static InterstitialAdManager getInstance() {
    return instance;
  }

  private boolean isExpired() {
    // 30*60*1000 = 1,800,000 ms; an ad loaded 31 minutes ago fails this check and is neither shown
    // nor kept.
    return System.currentTimeMillis() - loadedAt > 30 * 60 * 1000;
  }

  public void load(Context context) {
    if (interstitialAd != null && !isExpired()) {
      return;
    }

    if (loading) {
      return;
    }

    if (VipManager.isVip()) {
      return;
    }

    // Each rollout check draws a new random number, so the same config values can allow one call
    // and refuse the next.
    if (!(RolloutChecker.isRolloutEnabled("sybeto_back_in_ad_show")
        || RolloutChecker.isRolloutEnabled("sybeto_saving_in_ad_show"))) {
      return;
    }

    if (AdClickLimiter.isClickLimitReached(context)) {
      return;
    }
    LogUtil.log("AD_TEST", "back save inter ad start load");
    // Drops any expired ad before requesting a replacement.
    interstitialAd = null;
    loading = true;
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(
        context.getApplicationContext(),
        AdConfig.interstitialAdUnitId,
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            loading = false;
            loadedAt = System.currentTimeMillis();
            LogUtil.log("AD_TEST", "back save inter ad loaded");

            if (interstitialAd != null) {
              interstitialAd.setFullScreenContentCallback(
                  new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                      super.onAdClicked();
                      // context is the one captured from load, so the click is counted under the
                      // same placement key the check reads.
                      AdClickLimiter.recordAdClick(context);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                      super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                      super.onAdFailedToShowFullScreenContent(adError);
                      // Dropping the ad lets the next load call request a fresh one.
                      interstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                      super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                      super.onAdShowedFullScreenContent();
                      LogUtil.log("AD_TEST", "back save inter ad displayed");
                      interstitialAd = null;
                    }
                  });
            }
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
            loading = false;
            if (loadAdError != null) {
              LogUtil.log("AD_TEST", "back save ad fail " + loadAdError.getCode());
            }
          }
        });
  }

  public void show(Activity activity) {
    if (VipManager.isVip()) {
      return;
    }
    if (interstitialAd != null && !isExpired()) {
      interstitialAd.show(activity);
      // Cleared at once so the same ad object is not shown a second time;
      // onAdShowedFullScreenContent clears it as well.
      interstitialAd = null;
    }
  }
}
