/*
 * Enumerates three recorder states: recording, paused and stopped.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

enum RecordState {
    RECORDING,
    PAUSED,
    STOPPED
}
