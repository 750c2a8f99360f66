/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener: called by the MobileAds
 * stand-in when initialize() is done.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
