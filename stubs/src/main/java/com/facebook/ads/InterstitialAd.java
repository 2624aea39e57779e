// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.InterstitialAd. Written from the
// app's callers only; it never fills, so there is never an ad to show.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. A load always ends in onError: nothing is ever loaded here.
 */
public class InterstitialAd extends UnfilledAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * @return false: no ad is loaded, so none is shown
     */
    public boolean show() {
        return false;
    }
}
