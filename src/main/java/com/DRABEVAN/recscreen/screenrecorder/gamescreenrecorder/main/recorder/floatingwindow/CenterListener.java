package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

/**
 * Hears the bubble being dragged.
 */
interface CenterListener {
    void onDragStart();

    /**
     * The finger has let go; the bubble is where it was dropped.
     */
    void onDragEnd();
}
