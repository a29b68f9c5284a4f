/*
 * Stand-in for Google Mobile Ads' AdRequest, which no registry here serves. No ad
 * network is asked: a request only tells the AdView stand-in to show its placeholder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
