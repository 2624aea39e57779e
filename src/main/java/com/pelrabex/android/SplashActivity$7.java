package com.pelrabex.android;

import com.google.android.gms.ads.AdListener;

class SplashActivity$7 extends AdListener {
    final SplashActivity activity;

    SplashActivity$7(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Leaving the app through the ad counts as a click, so onResume then opens the home screen.
     */
    @Override
    public void onAdLeftApplication() {
        activity.isUserClickAd = true;
    }

    @Override
    public void onAdFailedToLoad(int i) {

    }
}
