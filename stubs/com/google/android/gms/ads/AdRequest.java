/*
 * Stand-in for Google Mobile Ads' AdRequest: an empty request object. No ad is ever fetched
 * with it; it only lets the callers build and pass a request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
