package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import billing.AcknowledgeResponseListener;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

class AcknowledgeCallback implements AcknowledgeResponseListener {

    final Context context;

    AcknowledgeCallback(Context paramActivity) {
        this.context = paramActivity;
    }

    @Override
    public void a(com.android.billingclient.api.b_2 paramBillingResult) {
        FirebaseAnalytics
                .getInstance(context)
                .a(VipManager.analyticsPrefix + "_confm" + VipManager.responseCodeToString(paramBillingResult), null);
    }
}
