package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class DetailsClickListener implements View.OnClickListener {
    final HeadsUpWindow window;

    DetailsClickListener(HeadsUpWindow window) {
        this.window = window;
    }

    /**
     * Deletes the video with source "record_details", as the notification's delete does, hides
     * the window on the next loop pass and cancels the notification. A null path only logs.
     */
    public void onClick(View v) {
        if (this.window.videoPath != null) {
            MediaActions.deleteVideo(this.window.context, this.window.videoPath, "record_details");
            this.window.scheduleAutoHide(0);
            this.window.cancelResultNotification();
            return;
        }
        Logger.info(HeadsUpWindow.TAG, "DELETE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
    }
}
