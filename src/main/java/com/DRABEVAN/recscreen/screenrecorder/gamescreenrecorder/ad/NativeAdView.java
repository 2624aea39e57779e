package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selleto.android.SelletoProperties;
import com.facebook.ads.NativeAd;

/**
 * Class handle show Native Ad for each situation.
 */

public class NativeAdView extends LinearLayout {

    private AppConfig appConfig;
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

    /**
     * When restricted, appConfig stays null, so any use of it must allow for that.
     */
    private void init() {
        if (!SelletoProperties.with(getContext()).isRestricted()){
            appConfig = AppConfig.getInstance(getContext());
        }
    }

    private void loadNativeFb(String fanId, String admobId, boolean isEnableFan, boolean isEnableAmob) {
            
    }

    final void loadAdmobNative(String admobId) {
        // View.post runs the body later on the UI thread's message queue, not inside the caller.
        post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    

}
