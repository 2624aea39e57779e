package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

/**
 * Callback for the controller's share button.
 */
public interface ShareVideoClickListener {
    void onShareClick();
}
