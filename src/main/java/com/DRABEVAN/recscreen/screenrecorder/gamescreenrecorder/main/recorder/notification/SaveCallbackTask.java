/*
 * Main-thread half of SaveBitmapTask: hands the saved path, possibly null, to that task's
 * callback.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

class SaveCallbackTask implements Runnable {
    final String path;
    final SaveBitmapTask task;

    SaveCallbackTask(SaveBitmapTask task, String path) {
        this.task = task;
        this.path = path;
    }

    public void run() {
        this.task.callback.onResult(this.path);
    }
}
