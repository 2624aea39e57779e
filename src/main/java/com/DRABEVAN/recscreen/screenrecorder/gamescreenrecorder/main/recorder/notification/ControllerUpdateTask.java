/*
 * A Runnable whose run calls attachRecordController on the owning manager; it holds no other
 * state.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

class ControllerUpdateTask implements Runnable {
    final RecordNotificationManager owner;

    ControllerUpdateTask(RecordNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.attachRecordController();
    }
}
