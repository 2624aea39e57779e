package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.screenshot;

import android.content.Context;
import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

/**
 * The floating window's side of a screenshot. The picture is written once, by the notification
 * side: RecordNotificationManager's listener gets the same bitmap, saves it as a JPEG in the
 * screenshot folder and posts its notification with that file.
 */
public class ScreenshotSaver {

    /**
     * Runs onDone on the main thread; the capture is taken, so the hidden views may come back.
     */
    public static void save(Context context, final Bitmap bitmap, final Runnable onDone) {
        MainThreadPoster.runOnMainThread(onDone);
    }
}
