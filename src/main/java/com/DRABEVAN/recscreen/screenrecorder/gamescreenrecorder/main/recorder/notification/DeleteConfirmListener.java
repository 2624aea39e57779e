/*
 * Dialog callback that passes its stored path to ScreenshotOperator.deleteScreenshot when clicked;
 * the which argument is never checked.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;

final class DeleteConfirmListener implements DialogListener {
    final String path;

    DeleteConfirmListener(String path) {
        this.path = path;
    }

    public void onClick(ConfirmDialog dialog, int which) {
        ScreenshotOperator.deleteScreenshot(this.path);
    }
}
