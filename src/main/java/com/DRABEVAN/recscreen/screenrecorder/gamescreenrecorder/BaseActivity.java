package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that host support fragments.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The name this screen is reported under.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
