package com.pelrabex.android;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

class SplashActivity2$4
extends AbstractAdListener {
    final /* synthetic */ SplashActivity2 outer;
    final NativeAd fbNative;

    SplashActivity2$4(SplashActivity2 x0, NativeAd x1) {
        super();
        this.outer = x0;
        this.fbNative = x1;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        // Set before filling the views, so back navigation and openAd treat the ad as loaded even
        // if a step below throws.
        this.outer.isNativeAdLoaded = true;
        try {
            this.outer.mNativeCta.setText(this.fbNative.getAdCallToAction());
            this.outer.mNativeTitle.setText(this.fbNative.getAdTitle());
            this.outer.mNativeTitle.setSelected(true);
            this.outer.mNativeBody.setText(this.fbNative.getAdBody());
            // Adds the AdChoices badge only once, so repeated load callbacks do not stack badges.
            if (this.outer.mAdChoiceView.getChildCount() == 0) {
                this.outer.mAdChoiceView.addView(new AdChoicesView(this.outer, this.fbNative, true));
            }
            NativeAd.downloadAndDisplayImage(this.fbNative.getAdIcon(), this.outer.mNativeIcon);
            NativeAd.downloadAndDisplayImage(this.fbNative.getAdCoverImage(), this.outer.mBannerView);
            this.fbNative.registerViewForInteraction(this.outer.mNativeCta);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
        this.outer.isUserClickAd = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Falls back to AdMob under the same "nt_splash_text" placement key.
        this.outer.loadNativeAdmob(this.outer.appConfig.getAdMobUnitId("nt_splash_text", "YOUR_ADMOB_UNIT_ID"), this.outer.appConfig.isLiveAdMob("nt_splash_text_live", true));
    }
}
