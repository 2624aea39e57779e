package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

/**
 * Told when a drag of the bubble starts (scheduleOpen) and ends (cancelOpen).
 */
interface MenuAutoHideListener {
    void scheduleOpen();

    void cancelOpen();
}
