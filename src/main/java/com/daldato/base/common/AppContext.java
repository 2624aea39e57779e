package com.daldato.base.common;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;

/**
 * The application context, for code that has none of its own.
 */
public final class AppContext {

    public static Context getContext() {
        return DuRecorderApplication.getInstance();
    }
}
