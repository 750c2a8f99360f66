/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: the callbacks of a shown full-screen
 * ad. The stand-in never shows one, so they are never called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
