/*
 * Fills the price texts from the cache, asks VipManager for fresh prices, and fills them again on
 * the UI thread when the answer comes. The continue button starts a purchase whose callbacks show
 * and hide a loading view and close the screen on success. The close button and the back key share
 * one exit with a custom animation, and onDestroy clears VipManager's pending callback.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.AdConfig;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.activity.BaseActivity;

/**
 * The VIP screen: shows the weekly subscription price and starts the purchase. The price texts are
 * filled from the cache at once and again when the store answers the price query.
 */
public class PAVipActivity extends BaseActivity implements View.OnClickListener {
    protected TextView freeTrialLabel;
    protected TextView newUserPriceText;
    protected TextView tryPriceText;
    /**
     * The subscription id used for both the price lookups and the purchase. It is set once in
     * onCreate from getProductId, which subclasses may override.
     */
    protected String product;
    private View continueLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_acy_vip);
        freeTrialLabel = findViewById(R.id.txt_new_user_free);
        newUserPriceText = findViewById(R.id.txt_new_user_des);
        tryPriceText = findViewById(R.id.txt_sub_price);
        continueLoading = findViewById(R.id.continue_loading);
        findViewById(R.id.btn_vip_close).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        // Must be set before updatePriceTexts, because both texts look up this id.
        product = getProductId();
        updatePriceTexts();
        // The answer may come off the main thread, so the refresh is posted. The productId passed
        // back is not used; the stored product is read again.
        VipManager.querySubPrices(this, product, AdConfig.trialType, AdConfig.useFreeTrial,
                productId -> runOnUiThread(this::updatePriceTexts));
    }

    protected String getProductId() {
        return AdConfig.subscriptionSku;
    }

    protected void updatePriceTexts() {
        // The format "%s %s%s" puts one space after the description and none between the price and
        // the per-week suffix; the second text leaves out the description.
        newUserPriceText.setText(String.format("%s %s%s",
                getResources().getString(R.string.vip_sub_old_user_describe),
                PriceFormatter.formatPrice(this, product),
                getResources().getString(R.string.vip_sub_price_week)));
        tryPriceText.setText(String.format("%s%s",
                PriceFormatter.formatPrice(this, product),
                getResources().getString(R.string.vip_sub_price_week)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_vip_close) {
            close();
        } else if (view.getId() == R.id.btn_continue) {
            // The purchase callbacks may come from the billing threads.
            VipManager.performSubPurchase(this, product, AdConfig.trialType, new VipManager.PurchaseCallback() {
                @Override
                public void onPurchaseSuccess() {
                    // Success closes the screen with finish alone, without the exit animation that
                    // close adds.
                    runOnUiThread(PAVipActivity.this::finish);
                }

                @Override
                public void onQueryStarted() {
                    // The loading view covers the span from the start of the store query until the
                    // product details arrive.
                    runOnUiThread(() -> continueLoading.setVisibility(View.VISIBLE));
                }

                @Override
                public void onSkuQueried() {
                    runOnUiThread(() -> continueLoading.setVisibility(View.GONE));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the close button, so both play the exit animation.
        close();
    }

    private void close() {
        finish();
        // Called right after finish so this animation replaces the default one; 0 means no
        // animation for the screen that comes into view.
        overridePendingTransition(0, R.anim.vip_activity_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so VipManager stops holding the price or purchase callback
        // tied to this screen.
        VipManager.clearPendingCallback();
    }
}
