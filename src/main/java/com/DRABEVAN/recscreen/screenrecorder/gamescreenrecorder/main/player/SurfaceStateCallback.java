/*
 * Ties the video view's playback to the life of its surface. A new surface stores the holder and
 * opens the video. A size change starts playback once the surface matches the video size and the
 * target state is playing. When the surface is destroyed, the holder is cleared, the controller
 * hidden and the player released.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.view.SurfaceHolder;

class SurfaceStateCallback implements SurfaceHolder.Callback {
    final DuVideoView videoView;

    SurfaceStateCallback(DuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;

        // 3 = playing
        boolean isValidState = (videoView.targetState == 3);
        // Playback does not start until the surface has exactly the video's size. For 1280x720
        // video, a 1280x720 surface starts it and any other size waits for the next change.
        boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            // Any seek still pending from before the video was prepared is applied before
            // starting.
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        // The holder has to be stored before openVideo is called, so the video is opened with this
        // surface.
        videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        videoView.release(true);
    }
}
