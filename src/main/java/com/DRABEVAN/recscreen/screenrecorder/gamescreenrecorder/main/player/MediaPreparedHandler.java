/*
 * When the media is prepared, sizes the controller's seek bar to the video duration and then shows
 * the controller.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class MediaPreparedHandler implements MediaPlayer.OnPreparedListener {
    final BaseMediaPlayer player;

    MediaPreparedHandler(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The maximum is set before the controller is shown, so the progress is drawn on the right
        // scale from the start.
        player.mediaController.setMaxProgress(player.getDuration());
        player.showController();
    }
}
