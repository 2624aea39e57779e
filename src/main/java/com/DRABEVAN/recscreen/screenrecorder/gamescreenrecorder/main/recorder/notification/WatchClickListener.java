/*
 * Watch button handler, also run by SwipeTouchListener on a tap. With a video path set, it plays
 * the video with source "notification", hides the window on the next handler pass and cancels the
 * result notification; a null path only logs.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class WatchClickListener implements View.OnClickListener {
    final HeadsUpWindow window;

    WatchClickListener(HeadsUpWindow window) {
        this.window = window;
    }

    public void onClick(View v) {
        if (this.window.videoPath != null) {
            MediaActions.playVideo(this.window.context, this.window.videoPath, "notification");
            this.window.scheduleAutoHide(0);
            this.window.cancelResultNotification();
            return;
        }
        Logger.info(HeadsUpWindow.TAG, "WATCH VIDEO EXCEPTION: VIDEO PATH IS NULL!");
    }
}
