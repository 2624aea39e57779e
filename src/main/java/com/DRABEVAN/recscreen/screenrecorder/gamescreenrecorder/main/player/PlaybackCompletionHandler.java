/*
 * Decides what happens when a video ends, based on where the player was opened from.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

class PlaybackCompletionHandler implements PlaybackCompletionListener {
    final PlayerActivity activity;

    PlaybackCompletionHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only a launch from "notification" keeps the screen open and lets the player handle the
        // end itself. Any other source, including a null one, closes the activity.
        if (TextUtils.equals(activity.fromSource, "notification")) {
            activity.mediaPlayer.handlePlaybackEnd();
        } else {
            activity.finish();
        }
    }
}
