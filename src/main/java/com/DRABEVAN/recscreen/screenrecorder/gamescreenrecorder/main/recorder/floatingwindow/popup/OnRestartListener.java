package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup;

/**
 * Told when the countdown before a recording has run out.
 */
public interface OnRestartListener {
    void onRestart();
}
