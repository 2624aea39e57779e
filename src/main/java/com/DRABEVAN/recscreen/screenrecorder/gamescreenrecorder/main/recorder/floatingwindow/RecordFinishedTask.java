package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

/**
 * The buttons go back to idle and the bubble comes back. The shake tip shows once, after the
 * first recording; when the screen went off, it waits until the user is back.
 */
class RecordFinishedTask implements Runnable {
    final FloatingWindowCallback owner;
    final int reason;
    final String videoPath;
    final long duration;

    RecordFinishedTask(FloatingWindowCallback owner, int reason, String videoPath, long duration) {
        this.owner = owner;
        this.reason = reason;
        this.videoPath = videoPath;
        this.duration = duration;
    }

    @Override
    public void run() {
        owner.manager.postUpdateState(14);
        owner.restoreCenter();
        if (reason == 5) {
            owner.registerUserPresentReceiver();
        } else {
            owner.showShakeGuideDialog();
        }
    }
}
