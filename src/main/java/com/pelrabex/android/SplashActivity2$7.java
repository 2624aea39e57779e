package com.pelrabex.android;

import com.google.android.gms.ads.AdListener;

class SplashActivity2$7
extends AdListener {
    final /* synthetic */ SplashActivity2 outer;

    SplashActivity2$7(SplashActivity2 x0) {
        this.outer = x0;
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLeftApplication() {
        this.outer.isUserClickAd = true;
    }
}
