package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

/**
 * Counted events; like AnalyticsTracker, they go to the log.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void trackShown() {
        logEvent("floating_window", "shown", 1);
    }

    public void trackReady() {
        logEvent("floating_window", "ready", 1);
    }

    public void logEvent(String category, String action, int value) {
        AnalyticsTracker.getInstance().logEvent(category, action, String.valueOf(value));
    }

    /** Each event is written as it comes, so none waits to be sent. */
    public void flush() {
    }
}
