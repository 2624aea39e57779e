package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that host support fragments.
 */
public class BaseActivity extends FragmentActivity {
    // The app's screens between onStart and onStop.
    private static int startedCount;

    /**
     * The name this screen is reported under.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
    }

    @Override
    protected void onStop() {
        startedCount--;
        super.onStop();
    }

    /**
     * Called from onStop: true when another of the app's screens is on show, so the app stays in
     * the foreground.
     */
    protected boolean isNavigatingWithinApp() {
        return startedCount > 0;
    }
}
