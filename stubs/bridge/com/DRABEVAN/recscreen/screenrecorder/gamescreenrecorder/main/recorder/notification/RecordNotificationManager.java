package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.content.Context;

/*
 * Temporary compile stand-in for the app's own RecordNotificationManager (under src/main/java),
 * which the floating window's quit calls and which cannot be built until the notification part
 * comes in. Until then there are no recorder notifications, so there is nothing to take down on
 * exit. Delete this file when the real class comes into the build.
 */
public class RecordNotificationManager {
    private static final RecordNotificationManager INSTANCE = new RecordNotificationManager();

    public static RecordNotificationManager getInstance(Context context) {
        return INSTANCE;
    }

    public void exitApp() {
    }
}
