/*
 * When the video ends, sets both the current and target state to completed, hides the controller
 * and notifies the completion listener.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class VideoCompletionHandler implements MediaPlayer.OnCompletionListener {
    final DuVideoView videoView;

    VideoCompletionHandler(DuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 5 = playback completed
        videoView.currentState = 5;
        // The target state is set too, so surfaceChanged and VideoPreparedHandler, which start
        // only for target state 3, will not start playback again.
        videoView.targetState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.onCompletionListener != null) {
            videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
        }
    }
}
