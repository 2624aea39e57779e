/*
 * Deletes one screenshot file on whatever thread runs it. It logs an analytics event for the
 * outcome: success when FileUtils.delete returns true, otherwise a warning and a failure event.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import java.io.File;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

final class DeleteScreenshotTask implements Runnable {
    final String path;

    DeleteScreenshotTask(String path) {
        this.path = path;
    }

    public void run() {
        if (FileUtils.delete(new File(this.path))) {
            ScreenshotOperator.reportDeleteSuccess();
            return;
        }
        Logger.warn("LocalScreenshotOperator", "deleteScreenshot: delete failed");
        ScreenshotOperator.reportDeleteFail();
    }
}
