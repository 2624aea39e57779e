/*
 * Sends one analytics event per call, under the category floating_window, through the shared
 * AnalyticsTracker. Calls for the same user action share one action name and differ only by label.
 * For example, reportPause sends record_pause with no label, while reportPauseAction sends
 * record_pause with the label menu. reportStartPath and reportStopPath put the video path in as
 * the label.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

/**
 * The floating window's usage events, one per user action.
 */
class StatsReporter {
    private static final String CATEGORY = "floating_window";

    StatsReporter(Context context) {
    }

    /**
     * A null label means the event carries only its action.
     */
    private void report(String action, String label) {
        AnalyticsTracker.getInstance().logEvent(CATEGORY, action, label);
    }

    void reportShow() { report("show", null); }
    void reportHidden() { report("hide_for_screenshot", null); }
    void reportQuit() { report("quit", null); }
    void reportStart() { report("record_start", null); }
    void reportStartPath(String path) { report("record_start", path); }
    void reportRecording() { report("recording", null); }
    void reportPause() { report("record_pause", null); }
    void reportPauseAction() { report("record_pause", "menu"); }
    void reportResume() { report("record_resume", null); }
    void reportResumeAction() { report("record_resume", "menu"); }
    void reportStop() { report("record_stop", null); }
    void reportStopPath(String path) { report("record_stop", path); }
    void reportOpenAppAction() { report("open_app", "menu"); }
    void reportCameraToggled() { report("camera", null); }
    void reportCameraState(boolean on) { report("camera", on ? "on" : "off"); }
    void reportShakeGuideShown() { report("shake_guide", null); }
    void onToggle() { report("menu_toggle", null); }
    void onToggleComplete() { report("menu_toggle", "done"); }
    void reportMenuClose() { report("menu_close", null); }
}
