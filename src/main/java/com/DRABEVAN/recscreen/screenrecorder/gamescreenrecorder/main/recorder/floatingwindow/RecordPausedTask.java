package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

/**
 * Turns the buttons and the bubble to the new recording state.
 */
class RecordPausedTask implements Runnable {
    final FloatingWindowCallback owner;

    RecordPausedTask(FloatingWindowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.postUpdateState(14);
    }
}
