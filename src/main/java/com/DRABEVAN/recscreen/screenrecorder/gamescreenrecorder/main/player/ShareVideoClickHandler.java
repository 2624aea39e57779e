/*
 * Pauses playback, saving where it was, logs a share event, then opens the share flow for the
 * current video.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class ShareVideoClickHandler implements ShareVideoClickListener {
    final PlayerActivity activity;

    ShareVideoClickHandler(PlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onShareClick() {
        // The state has to be saved first, because ShareResultCallback calls restorePosition,
        // which uses what was saved.
        activity.savePlaybackState();
        activity.recordShareEvent();
        MediaActions.shareVideo(activity,
                activity.videoPath, new ShareResultCallback(this));
    }
}
