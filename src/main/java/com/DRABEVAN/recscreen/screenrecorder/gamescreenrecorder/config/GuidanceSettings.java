package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;

/**
 * The app's own flags and choices, kept in SharedPreferences.
 */
public class GuidanceSettings {

    private static SharedPreferences prefs() {
        return DuRecorderApplication.getInstance().getSharedPreferences("guidance", Context.MODE_PRIVATE);
    }

    /** 0 internal storage, 1 SD card. */
    public static int getSaveLocation() {
        return prefs().getInt("save_location", 0);
    }

    public static void setSaveLocation(int location) {
        prefs().edit().putInt("save_location", location).apply();
    }

    public static boolean isRecordDisabled() {
        return prefs().getBoolean("record_disabled", false);
    }

    public static void setRecordDisabled(boolean disabled) {
        prefs().edit().putBoolean("record_disabled", disabled).apply();
    }

    /** Shaking the phone stops a recording. */
    public static boolean isShakeEnabled() {
        return prefs().getBoolean("shake_enabled", true);
    }

    public static void setShakeEnabled(boolean enabled) {
        prefs().edit().putBoolean("shake_enabled", enabled).apply();
    }

    /** A recording has been started from the floating menu. */
    public static boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public static void setGuideShown(boolean shown) {
        prefs().edit().putBoolean("guide_shown", shown).apply();
    }

    /** The arrow to the record button still has to show, once. */
    public static boolean isEnabled() {
        return !prefs().getBoolean("record_guidance_shown", false);
    }

    public static void markShown() {
        prefs().edit().putBoolean("record_guidance_shown", true).apply();
    }

    /** The tip on shaking to stop still has to show, once. */
    public static boolean shouldShowShakeGuide() {
        return prefs().getBoolean("show_shake_guide", true);
    }

    public static void setShowShakeGuide(boolean show) {
        prefs().edit().putBoolean("show_shake_guide", show).apply();
    }

    /** The chosen language, as shown in LocaleUtils.LANGUAGES. */
    public static void setLanguageCode(String language) {
        prefs().edit().putString("language", language).apply();
    }

    /** The language chosen in settings; null when none was. */
    public static String getLanguageCode() {
        return prefs().getString("language", null);
    }
}
