/*
 * Builds the view for a loaded FAN native ad and appends it to the NativeAdView, or asks that view
 * to load AdMob when FAN reports an error. The text, images and AdChoices are taken from the
 * view's nativeAd field, not from the ad passed to the callback.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

class FanNativeAdListener extends AbstractAdListener {

    final NativeAdView nativeAdView;
    final String admobId;

    FanNativeAdListener(NativeAdView nativeAdView, String admobId) {
        this.nativeAdView = nativeAdView;
        this.admobId = admobId;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The layout and view ids are looked up by resource name through ViewHelper, so renaming
        // those resources breaks this at run time, not at build time.
        View adViewRoot = View.inflate(nativeAdView.getContext(), ViewHelper.getLayout(nativeAdView.getContext(), "view_ad_location_view"), null);

        ImageView mNativeBannerView = adViewRoot.findViewById(ViewHelper.getId(nativeAdView.getContext(), "native_banner_view"));
        LinearLayout mAdchoiceView = adViewRoot.findViewById(ViewHelper.getId(nativeAdView.getContext(), "native_adchoice_view"));
        ImageView mNativeIcon = adViewRoot.findViewById(ViewHelper.getId(nativeAdView.getContext(), "native_ad_icon"));
        TextView mTextTitle = adViewRoot.findViewById(ViewHelper.getId(nativeAdView.getContext(), "native_ad_title"));
        TextView mTextBody = adViewRoot.findViewById(ViewHelper.getId(nativeAdView.getContext(), "native_ad_body"));
        Button mBtnCTA = adViewRoot.findViewById(ViewHelper.getId(nativeAdView.getContext(), "native_cta"));


        //callToAction
        mBtnCTA.setText(nativeAdView.nativeAd.getAdCallToAction());
        //Title
        mTextTitle.setText(nativeAdView.nativeAd.getAdTitle());
        mTextTitle.setSelected(true);
        //Sub title
        mTextBody.setText(nativeAdView.nativeAd.getAdBody());

        // The guard keeps the AdChoices container to a single AdChoices view.
        if (mAdchoiceView.getChildCount() == 0) {
            mAdchoiceView.addView(new AdChoicesView(nativeAdView.getContext(), nativeAdView.nativeAd, true));
        }

        //icon ad
        NativeAd.downloadAndDisplayImage(nativeAdView.nativeAd.getAdIcon(), mNativeIcon);
        //banner ad
        NativeAd.downloadAndDisplayImage(nativeAdView.nativeAd.getAdCoverImage(), mNativeBannerView);
        // Register the CTA button to listen for clicks.
        nativeAdView.nativeAd.registerViewForInteraction(mBtnCTA);

        // The ad view is appended without removing earlier children, unlike the AdMob path, which
        // clears the container first.
        nativeAdView.addView(adViewRoot);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // admobId is null when AdMob was off, and in that case loadAdmobNative requests nothing.
        nativeAdView.loadAdmobNative(admobId);
    }
}
