/*
 * Copies the media player's buffering progress into the video view, where it is kept as a
 * percentage.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class BufferingUpdateHandler implements MediaPlayer.OnBufferingUpdateListener {
    final DuVideoView videoView;

    BufferingUpdateHandler(DuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // MediaPlayer reports buffering from 0 to 100, so 45 means 45% of the stream is buffered.
        videoView.currentBufferPercentage = percent;
    }
}
