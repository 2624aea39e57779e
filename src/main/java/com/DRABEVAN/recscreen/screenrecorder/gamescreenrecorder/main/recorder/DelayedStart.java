/*
 * Runnable that the controller posts with a delay to start recording with the already granted
 * projection; it does nothing if release() has since cleared the recorder.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

class DelayedStart implements Runnable {

    final RecordController controller;

    DelayedStart(final RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.recorder != null) {
            this.controller.recorder.startWithGrantedProjection();
        }
    }
}
