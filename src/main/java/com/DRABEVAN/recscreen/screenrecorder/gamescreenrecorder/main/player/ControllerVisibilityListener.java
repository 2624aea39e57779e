package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

/**
 * Told when the player's controller becomes VISIBLE or INVISIBLE.
 */
public interface ControllerVisibilityListener {
    void onVisibilityChanged(int visibility);
}
