/*
 * Stand-in for Google Mobile Ads' AdSize: a banner size in dp. The adaptive banner size has the
 * standard banner height of 50 dp whatever the width.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int mHeight;

    AdSize(int height) {
        mHeight = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }

    public int getHeight() {
        return mHeight;
    }
}
