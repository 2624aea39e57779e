package com.pelrabex.android;

import android.content.Context;

/**
 * Starts with AdMob. The listeners in InterstitialManager$1 and $2 hand over to the other network
 * when a load fails.
 */
public class InterstitialManager extends BaseAds {
    private boolean isAdShowed = false, isFBRequest = false, isAdmobRequest = false;
    private AppConfig appConfig;

    public InterstitialManager(Context context) {
        super(context);
        appConfig = AppConfig.getInstance(context);
    }

    public void preload() {
        admobPreload();
    }

    @Override
    public boolean show() {
        return false;
    }


    public boolean isAdShowed() {
        return isAdShowed;
    }


    final void admobPreload() {

    }

    final void fbPreload() {

    }
}
