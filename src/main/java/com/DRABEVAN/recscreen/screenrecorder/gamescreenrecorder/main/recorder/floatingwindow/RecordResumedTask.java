/*
 * Does the same state update as RecordPausedTask, under a name for a resumed recording.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class RecordResumedTask extends RecordPausedTask {

    RecordResumedTask(FloatingWindowCallback owner) {
        super(owner);
    }
}
