/*
 * Stand-in for Google Mobile Ads' LoadAdError: the error the AppOpenAd stand-in reports, since
 * it never loads an ad.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    public LoadAdError(String message) {
    }
}
