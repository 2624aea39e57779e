/*
 * Copies new video dimensions from the media player into the video view and sizes the surface to
 * match.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class VideoSizeChangeHandler implements MediaPlayer.OnVideoSizeChangedListener {
    final DuVideoView videoView;

    VideoSizeChangeHandler(DuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read from the player, not from the callback's parameters.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // A zero dimension is ignored, leaving the old surface size and layout as they were.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            // A new layout is requested so the view measures itself again for the new size.
            videoView.requestLayout();
        }
    }
}
