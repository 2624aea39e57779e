package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class MediaErrorHandler implements MediaPlayer.OnErrorListener {
    final BaseMediaPlayer player;

    MediaErrorHandler(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The listener's answer is passed on: an error it handles gets no error dialog.
        player.hideController();
        if (player.errorListener != null) {
            return player.errorListener.onError(mp, what, extra);
        }
        return false;
    }
}
