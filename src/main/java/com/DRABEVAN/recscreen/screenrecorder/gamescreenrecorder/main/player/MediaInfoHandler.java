/*
 * Shows the controller on every media info event and forwards the event to the player's info
 * listener if one is set.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class MediaInfoHandler implements MediaPlayer.OnInfoListener {
    final BaseMediaPlayer player;

    MediaInfoHandler(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        player.showController();
        if (player.infoListener != null) {
            player.infoListener.onInfo(mp, what, extra);
        }
        // Returns false whether or not a listener exists, so the listener's own answer is not
        // passed on.
        return false;
    }
}
