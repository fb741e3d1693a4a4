/*
 * Listens for the result of acknowledging a purchase and logs it to Firebase Analytics. The event
 * name joins VipManager's current prefix, "_confm" and the response label, so the prefix "alanch"
 * with an OK result gives "alanch_confmOK".
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {

    final Context context;

    AcknowledgeCallback(Context paramActivity) {
        this.context = paramActivity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult paramBillingResult) {
        FirebaseAnalytics
                .getInstance(context)
                .logEvent(VipManager.analyticsPrefix + "_confm" + VipManager.responseCodeToString(paramBillingResult), null);
    }
}
