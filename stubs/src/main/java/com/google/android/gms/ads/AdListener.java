// Stand-in for Google Mobile Ads before 20.0: com.google.android.gms.ads.AdListener. Written from
// the app's callers only; every callback does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Ad callbacks with empty bodies, so a listener overrides only the ones it needs.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
