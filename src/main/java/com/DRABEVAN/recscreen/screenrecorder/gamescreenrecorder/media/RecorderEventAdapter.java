/*
 * Turns MuxerWrapper events into RecordCallback calls on the owner's current callback, checking it
 * for null each time. A saved file also triggers a local broadcast carrying the path. An encoder
 * error stops the recording before it is reported.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MuxerCallback;

class RecorderEventAdapter implements MuxerCallback {
    final ScreenRecordManager owner;

    RecorderEventAdapter(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onMuxerStarted() {
        if (owner.callback != null) {
            owner.callback.onStart();
        }
    }

    /**
     * onFinished reports owner.stopReason, which stopWithReason sets before stopping the recorder;
     * for example, 2 when StorageWatchdog ended the recording.
     */
    @Override
    public void onFileSaved(String path, long duration) {
        // Sent through LocalBroadcastManager, so only receivers in this process get it, and it
        // goes out before onFinished.
        Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED");
        intent.putExtra("key_video_path", path);
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);

        if (owner.callback != null) {
            owner.callback.onFinished(owner.stopReason, path, duration);
        }
    }

    @Override
    public void onMuxerCancelled() {
        // A cancelled muxer ends as onStop, with no broadcast and no stop reason.
        if (owner.callback != null) {
            owner.callback.onStop();
        }
    }

    @Override
    public void onPaused() {
        if (owner.callback != null) {
            owner.callback.onPause();
        }
    }

    @Override
    public void onResumed() {
        if (owner.callback != null) {
            owner.callback.onResume();
        }
    }

    @Override
    public void onProgress(long durationMs, boolean isAudio) {
        // Only video progress is forwarded.
        if (owner.callback != null && !isAudio) {
            owner.callback.onProgress(durationMs);
        }
    }

    @Override
    public void onError(Exception e) {
        // Stopping first rolls back the mic, touch display and watchdog and records reason 6; when
        // the error comes from startScreenRecord, the manager's monitor is re-entered.
        owner.stopWithReason(6);

        if (owner.callback != null) {
            owner.callback.onError(4);
        }
    }
}
