/*
 * Moves the video view into the prepared state and decides whether to start playback now. If the
 * surface already matches the video size, it starts when the target is playing, or shows the
 * controller with no timeout when paused at a position. Otherwise it waits for
 * SurfaceStateCallback to start playback once the surface reaches that size.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class VideoPreparedHandler implements MediaPlayer.OnPreparedListener {
    final DuVideoView videoView;

    VideoPreparedHandler(DuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 2 = prepared
        videoView.currentState = 2;

        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();

        // Kept in a local so that the paused-position check further down uses the value requested
        // at prepare time.
        int seekToPosition = videoView.seekWhenPrepared;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            // Fixing the holder's size asks for a surface of exactly the video size. The resulting
            // surfaceChanged call does the start if the sizes do not match yet.
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
                // 3 = playing
                if (videoView.targetState == 3) {
                    videoView.start();
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show();
                    }
                } else if (!videoView.isPlaying() &&
                        (seekToPosition != 0 || videoView.getCurrentPosition() > 0)) {
                    if (videoView.mediaController != null) {
                        // A paused video that has been moved from the start, by a pending seek or
                        // a current position above 0, keeps the controller shown with show(0).
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else if (videoView.targetState == 3) {
            videoView.start();
        }
    }
}
