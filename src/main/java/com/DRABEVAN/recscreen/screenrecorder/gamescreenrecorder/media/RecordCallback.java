/*
 * Listener for recording events, called by ScreenRecordManager, its dialog listeners,
 * PermissionResultCallback and RecorderEventAdapter.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

public interface RecordCallback {
    void onStart();

    void onPause();

    void onResume();

    void onProgress(long recordedTime);

    void onStop();

    void onFinished(int reason, String videoPath, long videoDuration);

    void onStateChanged(int state);

    void onError(int error);

    void onCancel();
}
