/*
 * Puts an AdMob native express ad into a NativeAdView once it loads; on failure it only logs the
 * error code, so the view keeps what it already held.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;

class AdmobNativeAdListener extends AdListener {

    final NativeAdView nativeAdView;
    final NativeExpressAdView nativeExpressAdView;

    AdmobNativeAdListener(NativeAdView nativeAdView, NativeExpressAdView nativeExpressAdView){
        this.nativeAdView = nativeAdView;
        this.nativeExpressAdView = nativeExpressAdView;
    }

    public void onAdClicked() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ViewHelper.log("AM Load Ad Error: " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        // Old children are removed and the view is made visible before the express view is added,
        // so the express view ends up the only child.
        nativeAdView.removeAllViews();
        nativeAdView.setVisibility(View.VISIBLE);
        nativeAdView.addView(this.nativeExpressAdView);
    }
}
