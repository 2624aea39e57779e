/*
 * Thin wrappers over android.util.Log, one for each level, that pass the tag and message through
 * unchanged with no filtering or formatting.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.util.Log;

/**
 * The app's log, one method per level.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The Throwable overloads let Log append the stack trace after the message.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
