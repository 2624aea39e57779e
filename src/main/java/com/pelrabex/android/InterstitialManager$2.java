package com.pelrabex.android;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class InterstitialManager$2 extends AbstractAdListener {
    final InterstitialManager manager;

    InterstitialManager$2(final InterstitialManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * A Facebook error switches back to AdMob, unless AdMob was asked already.
     */
    @Override
    public void onError(final Ad adListener, final AdError adError) {
        manager.admobPreload();
    }
}
