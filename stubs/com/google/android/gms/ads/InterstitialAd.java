/*
 * Stand-in for Google Mobile Ads' InterstitialAd: it never loads an ad, so isLoaded() is always
 * false and callers go on as without an ad; the other calls do nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
