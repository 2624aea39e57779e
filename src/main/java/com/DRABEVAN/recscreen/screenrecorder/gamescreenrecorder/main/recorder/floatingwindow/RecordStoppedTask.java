package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

/**
 * A recording that never started (the sound check was turned down): the buttons go back to idle
 * and the bubble, hidden for the start, comes back.
 */
class RecordStoppedTask extends RecordErrorTask {

    RecordStoppedTask(FloatingWindowCallback owner) {
        super(owner, 0);
    }
}
