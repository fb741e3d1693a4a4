package com.android.billingclient.api;

/**
 * Test-only helper for the billing stand-in: registers a purchase that queryPurchasesAsync then
 * reports, and clears the registered ones.
 */
public class TestPurchases {

    public static void register(String productType, String purchaseToken) {
        BillingClient.testPurchases.add(new Purchase(productType, purchaseToken));
    }

    public static void clear() {
        BillingClient.testPurchases.clear();
    }
}
