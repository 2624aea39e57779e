package com.pelrabex.android;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

/**
 * Native ad listener. Fills the splash views on load, records clicks, and falls back to AdMob on
 * error.
 */
class SplashActivity$4 extends AbstractAdListener {
    final SplashActivity activity;
    final NativeAd fbNative;

    SplashActivity$4(final SplashActivity activity, final NativeAd fbNative) {
        super();
        this.activity = activity;
        this.fbNative = fbNative;
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        super.onAdLoaded(ad);
        // Set before touching views, so the ad counts as loaded even if a later view update
        // throws.
        activity.isNativeAdLoaded = true;
        try {
            activity.mNativeCta.setText(fbNative.getAdCallToAction());
            activity.mNativeTitle.setText(fbNative.getAdTitle());
            activity.mNativeTitle.setSelected(true);
            activity.mNativeBody.setText(fbNative.getAdBody());
            // Adds the choices view only once if onAdLoaded fires again.
            if (activity.mAdChoiceView.getChildCount() == 0) {
                activity.mAdChoiceView.addView(new AdChoicesView(activity, fbNative, true));
            }
            NativeAd.downloadAndDisplayImage(fbNative.getAdIcon(), activity.mNativeIcon);
            NativeAd.downloadAndDisplayImage(fbNative.getAdCoverImage(), activity.mBannerView);
            // Only the call-to-action button is registered for ad clicks.
            fbNative.registerViewForInteraction(activity.mNativeCta);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(final Ad ad) {
        super.onAdClicked(ad);
        activity.isUserClickAd = true;
    }

    @Override
    public void onError(final Ad adListener, final AdError adError) {
        // Falls back to AdMob. Here the live flag defaults to true, unlike the false default used
        // elsewhere in AppConfig.
        activity.loadNativeAdmob(activity.appConfig.getAdMobUnitId(AppConfig.NATIVE_SPLASH_TEXT, "ca-app-pub-0000000000000000/0000000000"), activity.appConfig.isLiveAdMob(AppConfig.NATIVE_SPLASH_TEXT_LIVE, true));
    }
}
