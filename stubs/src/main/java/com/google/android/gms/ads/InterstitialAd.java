// Stand-in for Google Mobile Ads before 20.0: com.google.android.gms.ads.InterstitialAd. Written
// from the app's callers only; it never fills, so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. A load always ends in onAdFailedToLoad: nothing is ever loaded here.
 */
public class InterstitialAd {

    private final UnfilledRequest request = new UnfilledRequest();

    public InterstitialAd(Context context) {
    }

    /**
     * The id is not used: no ad is ever served.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        request.adListener = adListener;
    }

    public void loadAd() {
        request.send();
    }

    /**
     * @return false: no ad is ever loaded
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing: no ad is loaded.
     */
    public void show() {
    }
}
