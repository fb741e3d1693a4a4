package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's QueryProductDetailsResult (see BillingClient): always empty.
 */
public final class QueryProductDetailsResult {

    public List<ProductDetails> getProductDetailsList() {
        return Collections.emptyList();
    }
}
