package com.pelrabex.android;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Starts with AdMob. The listeners in InterstitialManager$1 and $2 hand over to the other network
 * when a load fails; each network is asked once.
 */
public class InterstitialManager extends BaseAds {
    private boolean isAdShowed = false, isFBRequest = false, isAdmobRequest = false;
    private AppConfig appConfig;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;

    public InterstitialManager(Context context) {
        super(context);
        appConfig = AppConfig.getInstance(context);
    }

    public void preload() {
        admobPreload();
    }

    @Override
    public boolean show() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            isAdShowed = true;
        } else if (fbInterstitial != null) {
            isAdShowed = fbInterstitial.show();
        }
        return isAdShowed;
    }


    public boolean isAdShowed() {
        return isAdShowed;
    }


    final void admobPreload() {
        if (isAdmobRequest) return;
        isAdmobRequest = true;
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getContext());
        admobInterstitial.setAdUnitId(appConfig.getAdMobUnitId(AppConfig.INTERSITIAL_SPLASH));
        admobInterstitial.setAdListener(new InterstitialManager$1(this));
        admobInterstitial.loadAd();
    }

    final void fbPreload() {
        if (isFBRequest) return;
        isFBRequest = true;
        fbInterstitial = new InterstitialAd(getContext(), appConfig.getFANUnitId(AppConfig.INTERSITIAL_SPLASH));
        fbInterstitial.setAdListener(new InterstitialManager$2(this));
        fbInterstitial.loadAd();
    }
}
