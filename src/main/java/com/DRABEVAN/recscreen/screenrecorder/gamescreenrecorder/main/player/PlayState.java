/*
 * The three playback states a control can be in: play, pause or stop.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public enum PlayState {
    PLAY,
    PAUSE,
    STOP
}
