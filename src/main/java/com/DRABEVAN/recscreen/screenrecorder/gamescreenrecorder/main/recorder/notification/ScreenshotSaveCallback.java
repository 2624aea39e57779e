/*
 * Handles the result of saving a screenshot. A null or empty path shows an error toast. Otherwise
 * the path is stored on the owner and ScreenshotSaveTask is posted to the main thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

class ScreenshotSaveCallback implements ScreenshotCallback {
    final RecordStateListener listener;
    final Bitmap bitmap;

    ScreenshotSaveCallback(RecordStateListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.show(R.string.durec_save_screenshot_error);
        } else {
            this.listener.owner.screenshotPath = filePath;
            // The path is set before posting, so the main-thread task already sees it.
            MainThreadPoster.runOnMainThread(new ScreenshotSaveTask(this));
        }
    }
}
