/*
 * Stand-in for Google Mobile Ads' AdError: an ad error carrying only its message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
