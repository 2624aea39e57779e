/*
 * Forwards media info events to the video view's info listener.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class VideoInfoHandler implements MediaPlayer.OnInfoListener {
    final DuVideoView videoView;

    VideoInfoHandler(DuVideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoView.onInfoListener != null) {
            videoView.onInfoListener.onInfo(mp, what, extra);
        }
        // Always returns true, whether or not a listener is set.
        return true;
    }
}
