package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

final class SaveBitmapTask implements Runnable {
    final Bitmap bitmap;
    final ScreenshotCallback callback;

    SaveBitmapTask(Bitmap paramBitmap, ScreenshotCallback paramScreenshotCallback) {
        this.bitmap = paramBitmap;
        this.callback = paramScreenshotCallback;
    }

    /**
     * Writes the file, then posts the path to the callback, and the path may be null. With no
     * callback the file is still written but nothing is posted or reported.
     */
    public void run() {
        String saveBitmapToFile = ScreenshotOperator.saveBitmapToFile(this.bitmap);
        if (this.callback != null) {
            MainThreadPoster.runOnMainThread(new SaveCallbackTask(this, saveBitmapToFile));
            if (saveBitmapToFile != null) {
                ScreenshotOperator.reportSaveSuccess();
            }
        }
    }
}
