package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.screenshot;

import android.content.Context;
import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.BitmapUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves a screenshot as one JPEG in the screenshot folder, named by the second it was taken
 * ("yyMMdd_HHmmss_rmscr.jpg", the name the notification side gives the same picture).
 */
public class ScreenshotSaver {

    /**
     * Writes in the background, then runs onDone on the main thread, saved or not.
     */
    public static void save(Context context, final Bitmap bitmap, final Runnable onDone) {
        final String name = new SimpleDateFormat("yyMMdd_HHmmss").format(new Date()) + "_rmscr.jpg";
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public void run() {
                String dir = PathUtils.getScreenshotDirs()[0];
                FileUtils.ensureDirectory(dir);
                BitmapUtil.saveBitmap(new File(dir, name), bitmap, Bitmap.CompressFormat.JPEG, 100);
                MainThreadPoster.runOnMainThread(onDone);
            }
        });
    }
}
