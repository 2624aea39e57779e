package com.pelrabex.android;

import com.google.android.gms.ads.AdListener;

class InterstitialManager$1 extends AdListener {
    final InterstitialManager manager;

    InterstitialManager$1(final InterstitialManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * An AdMob load failure switches to the Facebook preload.
     */
    @Override
    public void onAdFailedToLoad(final int errorCode) {
        super.onAdFailedToLoad(errorCode);
        manager.fbPreload();
    }
}
