/*
 * Reads ad settings and supplies defaults when a key is missing: ad ids fall back to a placeholder
 * string, every "_live" flag to true, and the daily caps to 99. One shared instance holds the
 * three stores taken from the Context of the first getInstance call. Splash type and network
 * priority pass through the IAdConfig enums, so those two getters only ever return an enum name.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.selleto.android.SelletoProperties;

/**
 * Ad settings read from three preference stores supplied by SelletoProperties: general extras,
 * AdMob and FAN. The AdMob and FAN stores use the same key names, so the network is chosen by
 * which store is read, not by the key.
 */
public class AppConfig implements IAdConfig {

    /**
     * Built lazily by getInstance without locking; only the Context of the first call is used, and
     * later ones are ignored.
     */
    private static AppConfig instance;

    private SharedPreferences extraPref;
    private SharedPreferences amPref;
    private SharedPreferences fbPref;


    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    private AppConfig(Context context) {
        // The three stores are fetched once here and kept, so each getter reads the value the
        // store holds at call time.
        SelletoProperties selletoProperties = SelletoProperties.with(context);
        extraPref = selletoProperties.getExtraPreferences();
        amPref = selletoProperties.getGADPreferences();
        fbPref = selletoProperties.getFANPreferences();
    }

    @Override
    public int getTimeAllowExit() {
        return extraPref.getInt("allow_exit_time", 6);
    }

    @Override
    public String getShowAdType() {
        // The stored text is normalised through SplashType: "interstitial" comes back as
        // "INTERSTITIAL", while a missing key and an unknown name both come back as "CLOSE".
        return SplashType.getType(
                extraPref.getString(
                        "ad_splash_type",
                        SplashType.CLOSE.getValue()
                )
        ).getValue();
    }

    @Override
    public String getAdnetworkPriority() {
        // A missing key gives "FB", but a stored yet unknown value such as "xyz" gives "AM",
        // because AdNetworkType.getType falls back to AM.
        return AdNetworkType.getType(
                extraPref.getString("network_priority",
                        AdNetworkType.FB.getValue()
                )
        ).getValue();
    }

    /**
     * Each id getter pairs with a boolean getter that reads the same key plus "_live" from the
     * same store.
     */
    public String getAMNativeCloseSplash() {
        return amPref.getString("native_splash", "YOUR_ADMOB_AD_UNIT_ID");
    }

    /**
     * Defaults to true, so a placement counts as live until the store says false.
     */
    public boolean isLiveAMNativeCloseSplash() {
        return amPref.getBoolean("native_splash_live", true);
    }

    public String getAMNativeSplashAutoClose() {
        return amPref.getString("native_splash_auto_close", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isLiveAMNativeSplashAutoClose() {
        return amPref.getBoolean("native_splash_auto_close_live", true);
    }

    public String getInterSplashAmId() {
        return amPref.getString("it_splash", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isLiveInterSplashAmId() {
        return amPref.getBoolean("it_splash_live", true);
    }

    /**
     * The FAN getters read the same keys as the AdMob ones from fbPref and default to a FAN
     * placeholder instead.
     */
    public String getFANNativeCloseSplash() {
        return fbPref.getString("native_splash", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isLiveFANNativeCloseSplash() {
        return fbPref.getBoolean("native_splash_live", true);
    }

    public String getFANNativeSplashAutoClose() {
        return fbPref.getString("native_splash_auto_close", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isLiveFANNativeSplashAutoClose() {
        return fbPref.getBoolean("native_splash_auto_close_live", true);
    }

    public String getInterSplashFb() {
        return fbPref.getString("it_splash", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isLiveInterSplashFb() {
        return fbPref.getBoolean("it_splash_live", true);
    }

    /**
     * Daily caps default to 99, the same value InterstitialAdManager uses when no cap has been
     * stored in its own file.
     */
    public int getMaxShowOfDayAdmob() {
        return amPref.getInt("it_max_show_of_day", 99);
    }

    /**
     * Read from fbPref, so FAN and AdMob each keep their own cap under the same key.
     */
    public int getMaxShowOfDayFan() {
        return fbPref.getInt("it_max_show_of_day", 99);
    }


    public String getAMInterTrimBefore() {
        return amPref.getString("it_trim_before", "YOUR_ADMOB_AD_UNIT_ID");
    }

    /**
     * Although "Live" is missing from its name, this reads the "_live" flag of it_trim_before, not
     * the id.
     */
    public boolean isAMInterTrimBefore() {
        return amPref.getBoolean("it_trim_before_live", true);
    }

    public String getAMInterTrimAfter() {
        return amPref.getString("it_trim_after", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isAMInterTrimAfter() {
        return amPref.getBoolean("it_trim_after_live", true);
    }

    /**
     * Stitch, blur and crop follow the trim pattern: a before id and an after id, each with a
     * "_live" flag.
     */
    public String getAMInterStitchBefore() {
        return amPref.getString("it_stitch_before", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isLiveAMInterStitchBefore() {
        return amPref.getBoolean("it_stitch_before_live", true);
    }

    public String getAMInterStitchAfter() {
        return amPref.getString("it_stitch_after", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isLiveAMInterStitchAfter() {
        return amPref.getBoolean("it_stitch_after_live", true);
    }

    public String getAMInterBlurBefore() {
        return amPref.getString("it_blur_before", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isLiveAMInterBlurBefore() {
        return amPref.getBoolean("it_blur_before_live", true);
    }

    public String getAMInterBlurAfter() {
        return amPref.getString("it_blur_after", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isLiveAMInterBlurAfter() {
        return amPref.getBoolean("it_blur_after_live", true);
    }

    public String getAMInterCropBefore() {
        return amPref.getString("it_crop_before", "YOUR_ADMOB_AD_UNIT_ID");
    }

    /**
     * Like isAMInterTrimBefore, this method and isAMInterCropAfter read "_live" flags.
     */
    public boolean isAMInterCropBefore() {
        return amPref.getBoolean("it_crop_before_live", true);
    }

    public String getAMInterCropAfter() {
        return amPref.getString("it_crop_after", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public boolean isAMInterCropAfter() {
        return amPref.getBoolean("it_crop_after_live", true);
    }


    public String getFBInterTrimBefore() {
        return fbPref.getString("it_trim_before", "YOUR_FAN_PLACEMENT_ID");
    }

    /**
     * The FB boolean getters without "Live" in the name also read the "_live" keys.
     */
    public boolean isFBInterTrimBefore() {
        return fbPref.getBoolean("it_trim_before_live", true);
    }

    public String getFBInterTrimAfter() {
        return fbPref.getString("it_trim_after", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isFBInterTrimAfter() {
        return fbPref.getBoolean("it_trim_after_live", true);
    }


    /**
     * Save-image placement id; its flag is read by isLiveFBSaveImage below.
     */
    public String getFBSaveImage() {
        return fbPref.getString("it_save_image", "YOUR_FAN_PLACEMENT_ID");
    }


    public String getFBInterStitchBefore() {
        return fbPref.getString("it_stitch_before", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isLiveFBSaveImage() {
        return fbPref.getBoolean("it_save_image_live", true);
    }

    public boolean isFBInterStitchBefore() {
        return fbPref.getBoolean("it_stitch_before_live", true);
    }

    public String getAMSaveImage() {
        return amPref.getString("it_save_image", "YOUR_ADMOB_AD_UNIT_ID");
    }

    public String getFBInterStitchAfter() {
        return fbPref.getString("it_stitch_after", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isLiveAMSaveImage() {
        return amPref.getBoolean("it_save_image_live", true);
    }

    public boolean isFBInterStitchAfter() {
        return fbPref.getBoolean("it_stitch_after_live", true);
    }

    public String getFBInterBlurBefore() {
        return fbPref.getString("it_blur_before", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isFBInterBlurBefore() {
        return fbPref.getBoolean("it_blur_before_live", true);
    }

    public String getFBInterBlurAfter() {
        return fbPref.getString("it_blur_after", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isFBInterBlurAfter() {
        return fbPref.getBoolean("it_blur_after_live", true);
    }

    public String getFBInterCropBefore() {
        return fbPref.getString("it_crop_before", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isFBInterCropBefore() {
        return fbPref.getBoolean("it_crop_before_live", true);
    }

    public String getFBInterCropAfter() {
        return fbPref.getString("it_crop_after", "YOUR_FAN_PLACEMENT_ID");
    }

    public boolean isFBInterCropAfter() {
        return fbPref.getBoolean("it_crop_after_live", true);
    }
}
