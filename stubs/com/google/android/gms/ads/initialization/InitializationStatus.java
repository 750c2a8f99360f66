/*
 * Stand-in for Google Mobile Ads' InitializationStatus: an empty status that the MobileAds
 * stand-in hands to its listener.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
