// Stand-in for Facebook Audience Network 4.x: the load that NativeAd and InterstitialAd share.
// Written from the app's callers only; a load never fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad that is asked for and never served, as a network with no fill answers.
 */
abstract class UnfilledAd implements Ad {

    private AbstractAdListener adListener;

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posts onError on the main looper to the listener set at that time (none: nothing is told).
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(UnfilledAd.this, new AdError());
                }
            }
        });
    }
}
