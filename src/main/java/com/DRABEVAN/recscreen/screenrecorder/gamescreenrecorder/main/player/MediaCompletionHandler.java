/*
 * Records playback completion in the player's state field and forwards the event to the player's
 * completion listener if one is set.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

class MediaCompletionHandler implements MediaPlayer.OnCompletionListener {
    final BaseMediaPlayer player;

    MediaCompletionHandler(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 3 = playback completed
        player.state = 3;
        // If no listener is set, only the state changes.
        if (player.completionListener != null) {
            player.completionListener.onCompletion(mp);
        }
    }
}
