/*
 * Posted to the main thread by ScreenshotSaveCallback; shows the owner's screenshot notification
 * with that callback's bitmap.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

class ScreenshotSaveTask implements Runnable {
    final ScreenshotSaveCallback task;

    ScreenshotSaveTask(ScreenshotSaveCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.owner.showScreenshotNotification(task.bitmap);
    }
}
