/*
 * Turns recorder events into notification state on the owner. Start, pause, resume, stop, finish
 * and error each set recordState before refreshNotification runs, so the refresh reads the new
 * state. A finish with an output path also stores videoPath and shows the finished-recording
 * notification. Screenshots are saved through ScreenshotOperator, with ScreenshotSaveCallback
 * handling the result.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.util.Locale;

class RecordStateListener implements RecordListener {
    final RecordNotificationManager owner;

    RecordStateListener(RecordNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onRecordUpdated() {
        // countingDown is raised on every update and cleared only when recording restarts.
        owner.countingDown = true;

    }

    @Override
    public void onRecordRestarting() {
        owner.countingDown = false;
    }

    @Override
    public void onRotationChanged(int rotation, int orientation) {

    }

    @Override
    public void onLocaleChanged(Locale locale) {
        owner.refreshNotification();
    }

    @Override
    public void onScreenshot(Bitmap bitmap) {
        // The bitmap goes to the callback as well, so the later notification can show it.
        ScreenshotOperator.saveScreenshot(bitmap, new ScreenshotSaveCallback(this, bitmap));
    }

    @Override
    public void onStart() {
        Logger.log("RecNotification", "onRecordStart");
        owner.recordState = RecordState.RECORDING;
        owner.refreshNotification();
    }

    @Override
    public void onFinished(int error, String outputFilePath, long duration) {
        Logger.log("RecNotification", "onRecordStop");
        owner.recordState = RecordState.STOPPED;
        owner.refreshNotification();

        // A null path gives only the state change and no finished-recording notification. The path
        // is stored on the owner before showRecordNotification is called.
        if (outputFilePath != null) {
            owner.videoPath = outputFilePath;
            owner.showRecordNotification();
        }
    }

    @Override
    public void onPause() {
        Logger.log("RecNotification", "onRecordPause");
        owner.recordState = RecordState.PAUSED;
        owner.refreshNotification();
    }

    @Override
    public void onResume() {
        Logger.log("RecNotification", "onRecordResume");
        owner.recordState = RecordState.RECORDING;
        owner.refreshNotification();
    }

    @Override
    public void onStop() {
        // A cancel maps to the same STOPPED state as a finish, but it never shows the output
        // notification.
        Logger.log("RecNotification", "onRecordCancel");
        owner.recordState = RecordState.STOPPED;
        owner.refreshNotification();
    }

    @Override
    public void onProgress(long duration) {

    }

    @Override
    public void onError(int error) {
        Logger.log("RecNotification", "onRecordError");
        owner.recordState = RecordState.STOPPED;
        owner.refreshNotification();

    }
}
