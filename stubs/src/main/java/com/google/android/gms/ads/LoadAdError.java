package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (see InterstitialAd).
 */
public final class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super(code);
    }
}
