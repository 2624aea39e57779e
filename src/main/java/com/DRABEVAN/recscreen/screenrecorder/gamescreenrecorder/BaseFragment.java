package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.support.v4.app.Fragment;

/**
 * Base of the home screen's pages.
 */
public class BaseFragment extends Fragment {

    /**
     * The name this page is reported under.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
