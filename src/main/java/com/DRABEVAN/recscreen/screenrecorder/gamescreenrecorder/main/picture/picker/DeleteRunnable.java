/*
 * Deletes the file currently shown in MediaPreviewActivity. DeleteConfirmListener runs it in the
 * background after the user confirms. Success and failure are each logged, and only a successful
 * delete hands off to the main thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.io.File;

class DeleteRunnable implements Runnable {

    final DeleteConfirmListener confirmListener;

    DeleteRunnable(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        final String path = confirmListener.clickListener.activity.getCurrentPath();
        // getCurrentPath gives an empty string when the preview has no paths, and then nothing is
        // deleted or logged.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        boolean result = FileUtils.delete(file);
        if (!result) {
            confirmListener.clickListener.activity.logDeleteFail();
            Logger.log("MediaItem Preview", "Failed to delete image!");
            return;
        }
        confirmListener.clickListener.activity.logDeleteSuccess();

        MainThreadPoster.runOnMainThread(new DeleteDoneRunnable(this));

    }

}
