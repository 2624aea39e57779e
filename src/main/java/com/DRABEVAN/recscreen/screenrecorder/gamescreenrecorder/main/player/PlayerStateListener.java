/*
 * Reports changes to play-when-ready and to playback state, with a status value.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface PlayerStateListener {

    void onPlayerStateChanged(boolean playWhenReady, int playbackState, int status);

}
