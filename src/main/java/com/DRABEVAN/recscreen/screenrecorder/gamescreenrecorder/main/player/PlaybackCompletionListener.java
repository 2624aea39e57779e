package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

/**
 * Told when the video has played to its end.
 */
public interface PlaybackCompletionListener {
    void onCompletion(MediaPlayer mp);
}
