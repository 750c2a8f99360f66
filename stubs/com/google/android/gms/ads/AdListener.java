/*
 * Stand-in for Google Mobile Ads' AdListener: the callback an InterstitialAd would call when its
 * ad is closed. The stand-in never shows an ad, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
