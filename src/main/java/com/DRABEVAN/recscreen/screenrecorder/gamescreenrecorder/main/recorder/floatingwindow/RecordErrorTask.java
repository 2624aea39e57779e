/*
 * Runs on the main thread after a recording error. It refreshes all three button parts (mode 14)
 * and restores the center, and only error code 4 also shows the stop-record failure toast.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

class RecordErrorTask implements Runnable {
    final FloatingWindowCallback owner;
    final int errorCode;

    RecordErrorTask(FloatingWindowCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        owner.manager.postUpdateState(14);
        owner.restoreCenter();
        if (errorCode == 4) {
            owner.showToastResource(R.string.durec_stop_record_error);
        }
    }
}
