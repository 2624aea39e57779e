package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (view work) or on a background thread (file and database work).
 */
public class MainThreadPoster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }
}
