package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's Purchase (see BillingClient). Only a test registers one, and it is
 * always purchased.
 */
public final class Purchase {
    final String productType;
    final String purchaseToken;
    volatile boolean acknowledged;

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    Purchase(String productType, String purchaseToken) {
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Play Billing may also report PENDING or UNSPECIFIED_STATE.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
