/*
 * Loads one splash interstitial and shows it. Loading tries AdMob first, and two listeners pass a
 * failed load to the other network. The two request flags stop each network from being asked again
 * on the same instance, so at most two loads happen. show() shows whichever ad is ready, and
 * isAdShowed lets the splash screen see afterwards that an ad went up.
 */
package com.pelrabex.android;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;

/**
 * Starts with AdMob. AdmobLoadListener and FanLoadListener hand over to the other network
 * when a load fails; each network is asked once.
 */
public class InterstitialManager extends BaseAds {
    /**
     * isAdShowed is never reset to false, so once an ad has been shown it stays true for this
     * instance. The request flags are set before a load starts.
     */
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
        // AdMob wins when its ad is ready. Facebook is asked only when AdMob has no loaded ad and
        // a Facebook request exists.
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            isAdShowed = true;
        } else if (fbInterstitial != null) {
            // Facebook's show() result is used as is, so a failed Facebook show reports false.
            isAdShowed = fbInterstitial.show();
        }
        // When neither branch runs, this returns the earlier value, false before any show.
        return isAdShowed;
    }


    public boolean isAdShowed() {
        return isAdShowed;
    }


    final void admobPreload() {
        // Returns at once on a second call, so when the Facebook listener calls back after AdMob
        // was already tried, nothing more is loaded.
        if (isAdmobRequest) return;
        isAdmobRequest = true;
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getContext());
        // Both networks read the same INTERSITIAL_SPLASH key, each from its own preference file.
        admobInterstitial.setAdUnitId(appConfig.getAdMobUnitId(AppConfig.INTERSITIAL_SPLASH));
        admobInterstitial.setAdListener(new AdmobLoadListener(this));
        admobInterstitial.loadAd();
    }

    final void fbPreload() {
        if (isFBRequest) return;
        isFBRequest = true;
        fbInterstitial = new InterstitialAd(getContext(), appConfig.getFANUnitId(AppConfig.INTERSITIAL_SPLASH));
        fbInterstitial.setAdListener(new FanLoadListener(this));
        fbInterstitial.loadAd();
    }

    static class AdmobLoadListener extends AdListener {
        final InterstitialManager manager;

        AdmobLoadListener(final InterstitialManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public void onAdFailedToLoad(final int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // An AdMob load failure starts the one Facebook request; the error code is not
            // examined.
            manager.fbPreload();
        }
    }

    static class FanLoadListener extends AbstractAdListener {
        final InterstitialManager manager;

        FanLoadListener(final InterstitialManager manager) {
            super();
            this.manager = manager;
        }

        /**
         * A Facebook error switches back to AdMob, unless AdMob was asked already.
         */
        @Override
        public void onError(final Ad ad, final AdError adError) {
            manager.admobPreload();
        }
    }
}
