package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (not on Maven Central; see InterstitialAd).
 */
public final class AdRequest {
    /** There is no ad service here, so nothing is ever served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
