/*
 * Callbacks fired when playback is started or paused.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface PlaybackToggleListener {
    void onPlay();
    void onPause();
}
