/*
 * Relays FAN interstitial events to InterstitialAdManager: a loaded ad is shown at once, a
 * dismissal finishes the show, and an error falls back to AdMob or finishes.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FanInterstitialListener extends AbstractAdListener {

    final InterstitialAdManager adManager;

    FanInterstitialListener(InterstitialAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        adManager.adClosed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adManager.cancelLoadingDialog();
        try {
            adManager.mFanInterstitial.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad and adError are never read, which lets loadFaceBook call this method with nulls when FAN
     * is skipped.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        //call admob if enable & not maxshow & not request yet
        if (adManager.isEnableAdmob && !adManager.isMaxShowAdmob() && !adManager.isAdmobRequest) {
            adManager.loadAdmob();

        } else {
            adManager.cancelLoadingDialog();
            adManager.adClosed();
        }
    }
}
