/*
 * Handles the player's handler messages. Message 1 hides the controller. Message 2 refreshes the
 * progress display and the play/pause button, then posts itself again so it keeps running.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.os.Handler;
import android.os.Message;

class PlaybackMessageCallback implements Handler.Callback {
    final BaseMediaPlayer player;

    PlaybackMessageCallback(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 1: hide the controller
            case 1:
                player.hideController();
                break;
            // 2: refresh the progress and repeat while playing
            case 2:
                player.updateProgress();
                player.updatePausePlay();
                // The loop runs every 200 ms while the video is playing and the seek bar is not
                // being dragged. Pausing playback or starting a drag ends it.
                if (!player.dragging && player.isPlaying()) {
                    Message m = player.handler.obtainMessage(2);
                    player.handler.sendMessageDelayed(m, 200);
                }
                break;
        }
        // Returning false lets the handler's own handleMessage run after this callback.
        return false;
    }
}
