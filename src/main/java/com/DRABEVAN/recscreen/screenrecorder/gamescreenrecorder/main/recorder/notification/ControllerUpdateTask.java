package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

/**
 * A runnable that attaches the owner to the record service when it runs.
 */
class ControllerUpdateTask implements Runnable {
    final RecordNotificationManager recorder;

    ControllerUpdateTask(RecordNotificationManager recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.attachRecordController();
    }
}
