/*
 * Handles the button on the playback error dialog by running the video view's completion listener,
 * so an error ends playback the same way a finished video does.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final VideoErrorHandler errorHandler;

    ErrorDialogClickListener(VideoErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        /* At least inform the listener that the video is over. */
        if (errorHandler.videoView.onCompletionListener != null) {
            errorHandler.videoView.onCompletionListener.onCompletion(errorHandler.videoView.mediaPlayer);
        }
    }
}
