/*
 * Reads the ad settings for the splash screen from three SharedPreferences: extra settings, AdMob
 * and Facebook. It gets them once through SelletoProperties. It is a lazily created singleton, and
 * every getter reads one key with a fallback value. SplashType turns the stored splash mode string
 * into an enum.
 */
package com.pelrabex.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.selleto.android.SelletoProperties;

public class AppConfig {
    public static final String NATIVE_SPLASH_TEXT = "nt_splash_text";
    public static final String NATIVE_SPLASH_TEXT_LIVE = "nt_splash_text_live";
    public static final String INTERSITIAL_SPLASH = "it_splash";
    public static final String INTERSITIAL_SPLASH_LIVE = "it_splash_live";
    /**
     * Built by the first getInstance call; later calls reuse it and ignore the context they pass.
     */
    private static AppConfig instance;
    private SharedPreferences extraPref, amPref, fanPref;

    private AppConfig(Context context) {
        // The three preference objects are fetched here once and kept, so every getter reads from
        // these same instances.
        SelletoProperties analyticProperties = SelletoProperties.with(context);
        extraPref = analyticProperties.getExtraPreferences();
        amPref = analyticProperties.getGADPreferences();
        fanPref = analyticProperties.getFANPreferences();
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) instance = new AppConfig(context);
        return instance;
    }

    public String getTypeShow() {
        // With no stored "ad_splash_type", this returns "TEXT", so the splash falls back to a
        // native text ad.
        return extraPref.getString("ad_splash_type", SplashType.TEXT.getValue());
    }

    /**
     * The one-argument overloads fall back to false for flags and "" for unit ids and extras.
     */
    public boolean isLiveAdMob(String pos) {
        return isLiveAdMob(pos, false);
    }

    public boolean isLiveAdMob(String pos, boolean value) {
        return amPref.getBoolean(pos, value);
    }

    public boolean isLiveFAN(String pos) {
        return isLiveFAN(pos, false);
    }

    public boolean isLiveFAN(String pos, boolean value) {
        return fanPref.getBoolean(pos, value);
    }

    public String getAdMobUnitId(String pos) {
        return getAdMobUnitId(pos, "");
    }

    public String getAdMobUnitId(String pos, String id) {
        return amPref.getString(pos, id);
    }

    public String getFANUnitId(String pos) {
        return getFANUnitId(pos, "");
    }

    public String getFANUnitId(String pos, String id) {
        return fanPref.getString(pos, id);
    }

    public String getPriority() {
        // Returns "" when no priority was stored; nothing here parses the value.
        return extraPref.getString("adn_priority", "");
    }

    public String getExtra(String key, String def) {
        return extraPref.getString(key, def);
    }

    public String getExtra(String key) {
        return getExtra(key, "");
    }

    public boolean getExtraLive(String key, boolean isRelease) {
        return extraPref.getBoolean(key, isRelease);
    }

    public boolean getExtraLive(String key) {
        return getExtraLive(key, false);
    }

    public enum SplashType {
        TEXT("TEXT"),
        INTERSTITIAL("INTERSTITIAL");

        private String value;

        SplashType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return getValue();
        }

        /**
         * Matching ignores case, and any string that matches no constant falls back to TEXT,
         * including null because equalsIgnoreCase(null) is false. For example, "interstitial"
         * gives INTERSTITIAL and "banner" gives TEXT.
         */
        public static SplashType getType(String value) {
            for (SplashType type : values()) {
                if (type.getValue().equalsIgnoreCase(value)) return type;
            }
            return TEXT;
        }
    }


}
