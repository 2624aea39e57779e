package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

/**
 * Puts DuVideoView into the error state and lets the owner's listener claim the error. If the
 * listener does not claim it, a dialog is shown instead.
 */
class VideoErrorHandler implements MediaPlayer.OnErrorListener {
    final DuVideoView videoView;

    VideoErrorHandler(DuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Logger.log("DuLocalVideoView", "Error: " + framework_err + "," + impl_err);

        // -1 = error
        videoView.currentState = -1;
        // targetState is set to -1 as well, so surfaceChanged will not try to start the player
        // again.
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        /* If an error handler has been supplied, use it and finish. */
        if (videoView.onErrorListener != null) {
            // A false result from the listener falls through to the dialog.
            if (videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }

        /* Otherwise, pop up an error dialog so the user knows that
         * something bad has happened. Only try and pop up the dialog
         * if we're attached to a window. When we're going away and no
         * longer have a window, don't bother showing the user an error.
         */
        if (videoView.getWindowToken() != null) {
            int messageId;

            // Only the progressive-playback error has its own message. Every other code gets the
            // generic text.
            if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
            } else {
                messageId = android.R.string.VideoView_error_text_unknown;
            }

            // The dialog cannot be cancelled, so the only way out is its button, which reports
            // completion.
            new AlertDialog.Builder(videoView.context)
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.VideoView_error_button,
                            new ErrorDialogClickListener(this))
                    .setCancelable(false)
                    .show();
        }
        // Returning true on every path keeps MediaPlayer from also calling its completion listener
        // for this error.
        return true;
    }
}
