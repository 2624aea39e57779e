// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.AbstractAdListener. Written from the
// app's callers only; every callback does nothing unless overridden.
package com.facebook.ads;

/**
 * Ad callbacks with empty bodies, so a listener overrides only the ones it needs.
 */
public abstract class AbstractAdListener {

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
