package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class MediaErrorHandler implements MediaPlayer.OnErrorListener {
    final BaseMediaPlayer player;

    MediaErrorHandler(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns false whatever the listener does, so MediaPlayer goes on to call its completion
        // listener.
        player.hideController();
        if (player.errorListener != null) {
            player.errorListener.onError(mp, what, extra);
        }
        return false;
    }
}
