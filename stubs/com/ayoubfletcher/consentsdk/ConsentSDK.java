/*
 * Stand-in for the ConsentSDK library: getAdRequest() returns a plain AdRequest of the ads
 * stand-in; no consent form or consent state exists.
 */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
