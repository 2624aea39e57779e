package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordController;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.utils.LocaleUtils;

/**
 * The application. Code without a Context of its own (services, receivers, singletons) reaches
 * the application context through getInstance().
 */
public class DuRecorderApplication extends Application {
    private static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = getApplicationContext();
        LocaleUtils.setLanguage(GuidanceSettings.getLanguageCode());
    }

    /**
     * A rotation or a language change reaches the recorder, if one runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecordController.dispatchConfigurationChanged(newConfig);
    }

    public static Context getInstance() {
        return instance;
    }
}
