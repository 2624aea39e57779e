package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.widget.Toast;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;

/**
 * Short toasts; call on the main thread.
 */
public class ToastUtil {

    public static void show(int resId) {
        show(DuRecorderApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(DuRecorderApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
