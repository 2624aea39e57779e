/*
 * Shows toasts from a string or a string resource, using either the caller's context or the
 * DuRecorderApplication instance. showError is the only method that uses the long duration.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.content.Context;
import android.widget.Toast;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;

/**
 * Short toasts; call on the main thread.
 */
public class ToastUtil {

    public static void show(int resId) {
        // Resolves the id against the application, then goes through the string overload.
        show(DuRecorderApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(DuRecorderApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Errors stay longer on screen. */
    public static void showError(int resId) {
        Toast.makeText(DuRecorderApplication.getInstance(), resId, Toast.LENGTH_LONG).show();
    }
}
