// Stand-in for Google Mobile Ads before 20.0: com.google.android.gms.ads.InterstitialAd. Written
// from the app's callers only; it never fills, so there is never an ad to show.
package com.google.android.gms.ads;

/**
 * A full-screen ad. Nothing is ever loaded here.
 */
public class InterstitialAd {

    /**
     * Does nothing: no ad is loaded.
     */
    public void show() {
    }
}
