/*
 * Relays AdMob interstitial events to InterstitialAdManager, which owns the loading dialog, the
 * request flags and the caller's close callback.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import com.google.android.gms.ads.AdListener;

class AdmobInterstitialListener extends AdListener {

    final InterstitialAdManager adManager;

    AdmobInterstitialListener(InterstitialAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdClosed() {
        adManager.adClosed();
    }

    public void onAdClicked() {
        adManager.isAdmobAdClick = true;
    }

    @Override
    public void onAdLoaded() {
        // Dismisses the loading dialog, then shows the ad as soon as it loads; an exception from
        // show is printed and not rethrown.
        adManager.cancelLoadingDialog();
        try {
            adManager.mAdmobInter.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        //call fan if enable & not maxshow & not request yet
        if (adManager.isEnableFan && !adManager.isMaxShowFan() && !adManager.isFacebookRequest) {
            // loadFaceBook marks FAN as tried, so a later AdMob failure in the same show takes the
            // else branch and the two networks can't call each other in a loop.
            adManager.loadFaceBook();
        } else {
            adManager.cancelLoadingDialog();
            adManager.adClosed();
        }
    }
}
