package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

/**
 * Callback for the controller's cut (trim) button.
 */
public interface CutVideoClickListener {
    void onCutVideoClick();
}
