/*
 * Wraps a duration in a Runnable that calls the owner's updateProgress with it; the value is fixed
 * when the task is made.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class ProgressUpdateTask implements Runnable {
    final FloatingWindowCallback owner;
    final long duration;

    ProgressUpdateTask(FloatingWindowCallback owner, long duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void run() {
        owner.updateProgress(duration);
    }
}
