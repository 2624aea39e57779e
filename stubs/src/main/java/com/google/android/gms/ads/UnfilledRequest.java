// Stand-in for Google Mobile Ads before 20.0: the load that InterstitialAd and NativeExpressAdView
// share. Written from the app's callers only; a load never fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad request that is never served, as a network with no fill answers.
 */
final class UnfilledRequest {

    /** The error code passed to onAdFailedToLoad when no ad is served. */
    static final int NO_FILL = 3;

    AdListener adListener;

    /**
     * Posts onAdFailedToLoad on the main looper to the listener set at that time (none: nothing is
     * told).
     */
    void send() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }
}
