package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.app.Application;
import android.content.Context;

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
    }

    public static Context getInstance() {
        return instance;
    }
}
