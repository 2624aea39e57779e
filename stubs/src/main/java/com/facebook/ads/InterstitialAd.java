// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.InterstitialAd. Written from the
// app's callers only; it never fills, so there is never an ad to show.
package com.facebook.ads;

/**
 * A full-screen ad. Nothing is ever loaded here.
 */
public class InterstitialAd {

    /**
     * @return false: no ad is loaded, so none is shown
     */
    public boolean show() {
        return false;
    }
}
