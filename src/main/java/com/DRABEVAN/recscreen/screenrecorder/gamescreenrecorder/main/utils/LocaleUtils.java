package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;

import java.util.Locale;

/**
 * The languages offered in settings and the locale the app uses.
 */
public class LocaleUtils {
    /** Display name, language code. */
    public static final String[][] LANGUAGES = {{"English", "en"}, {"Deutsch", "de"}, {"Español", "es"},
            {"Français", "fr"}, {"Português", "pt"}, {"Русский", "ru"}, {"العربية", "ar"}};

    /** The display name of the language in use; English when it is none of LANGUAGES. */
    public static String getLanguage() {
        String code = Locale.getDefault().getLanguage();
        for (String[] language : LANGUAGES) {
            if (language[1].equals(code)) {
                return language[0];
            }
        }
        return LANGUAGES[0][0];
    }

    /** Applies the language with the given display name to the app. */
    public static void setLanguage(String name) {
        for (String[] language : LANGUAGES) {
            if (language[0].equals(name)) {
                Locale locale = new Locale(language[1]);
                Locale.setDefault(locale);
                Resources res = DuRecorderApplication.getInstance().getResources();
                Configuration config = res.getConfiguration();
                config.setLocale(locale);
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
    }
}
