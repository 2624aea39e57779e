/*
 * Background job that writes a bitmap to a JPEG file. It then posts the returned path, which may
 * be null, to the callback on the main thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

final class SaveBitmapTask implements Runnable {
    final Bitmap bitmap;
    final ScreenshotCallback callback;

    SaveBitmapTask(Bitmap bitmap, ScreenshotCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    public void run() {
        String path = ScreenshotOperator.saveBitmapToFile(this.bitmap);
        if (this.callback != null) {
            MainThreadPoster.runOnMainThread(new SaveCallbackTask(this, path));
            // The success event is logged only when a callback is present and a path came back.
            if (path != null) {
                ScreenshotOperator.reportSaveSuccess();
            }
        }
    }
}
