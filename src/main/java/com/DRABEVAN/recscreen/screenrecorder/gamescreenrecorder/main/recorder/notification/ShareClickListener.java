/*
 * Share button handler for a HeadsUpWindow. With a video path set, it shares the video, schedules
 * the window to hide on the next handler pass and cancels the result notification; with a null
 * path it only logs.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class ShareClickListener implements View.OnClickListener {
    final HeadsUpWindow window;

    ShareClickListener(HeadsUpWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        if (this.window.videoPath != null) {
            MediaActions.shareVideo(this.window.context, this.window.videoPath);
            this.window.scheduleAutoHide(0);
            this.window.cancelResultNotification();
            return;
        }
        Logger.info(HeadsUpWindow.TAG, "SHARE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
    }
}
