package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

/**
 * Told of a playback error; returns true when it handled the error.
 */
public interface PlaybackErrorListener {
    boolean onError(MediaPlayer mp, int what, int extra);
}
