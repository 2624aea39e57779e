package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

/**
 * Usage events and caught exceptions. There is no analytics server: both go to the log.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String category, String action, String label) {
        Logger.info(TAG, category + " / " + action + " / " + label);
    }

    public void logException(String message, Throwable e) {
        Logger.error(TAG, message, e);
    }
}
