/*
 * A LinearLayout that requests a native ad for itself as it is constructed, unless the app is
 * restricted. It asks for the FAN ad first, using the close-splash ids from AppConfig, and for an
 * AdMob express ad when FAN is disabled or reports an error. The loaded ad's views are added by
 * FanNativeAdListener or AdmobNativeAdListener, which read nativeAd and call loadAdmobNative here.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selleto.android.SelletoProperties;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Class handle show Native Ad for each situation.
 */

public class NativeAdView extends LinearLayout {

    private AppConfig appConfig;
    /**
     * Set by loadNativeFb; FanNativeAdListener reads the ad's text and images from it.
     */
    NativeAd nativeAd;


    public NativeAdView(Context context) {
        super(context);
        init();
    }

    public NativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!SelletoProperties.with(getContext()).isRestricted()){
            appConfig = AppConfig.getInstance(getContext());
            loadNativeFb(appConfig.getFANNativeCloseSplash(), appConfig.getAMNativeCloseSplash(),
                    appConfig.isLiveFANNativeCloseSplash(), appConfig.isLiveAMNativeCloseSplash());
        }
    }

    private void loadNativeFb(String fanId, String admobId, boolean isEnableFan, boolean isEnableAmob) {
        // With AdMob off there is no id to fall back to.
        String fallbackId = isEnableAmob ? admobId : null;
        if (!isEnableFan) {
            loadAdmobNative(fallbackId);
            return;
        }
        nativeAd = new NativeAd(getContext(), fanId);
        nativeAd.setAdListener(new FanNativeAdListener(this, fallbackId));
        nativeAd.loadAd();
    }

    final void loadAdmobNative(String admobId) {
        // Posted to the view's message queue, so the AdMob view is created on the UI thread after
        // the current work; a null id, meaning AdMob is off, requests nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (admobId == null) return;
                NativeExpressAdView adView = new NativeExpressAdView(getContext());
                adView.setAdUnitId(admobId);
                adView.setAdListener(new AdmobNativeAdListener(NativeAdView.this, adView));
                adView.loadAd();
            }
        });
    }
    

}
