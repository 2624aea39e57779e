/*
 * Turns muxer events into session notifications for the cutter: started, finished or cancelled
 * once the file is saved, progress, and errors sent to the cutter's error path.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.util.Log;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MuxerCallback;

import java.io.File;

class MuxerEventListener implements MuxerCallback {

    final MediaCutter cutter;

    /**
     * Last value reported, so repeated values are not sent again.
     */
    private int lastProgress;

    private long videoDurationMs;

    private long audioDurationMs;

    MuxerEventListener(MediaCutter cutter) {
        this.cutter = cutter;
        lastProgress = 0;
        videoDurationMs = 0;
        audioDurationMs = 0;
    }

    @Override
    public void onMuxerStarted() {
        CutSession.onCutStarted(cutter.session, cutter);
    }

    @Override
    public void onFileSaved(String path, long duration) {
        // Stops the run loop first. A cancelled cut deletes the saved file and reports a
        // cancellation instead of a finish.
        cutter.running = false;
        if (cutter.cancelled) {
            FileUtils.delete(new File(path));
            CutSession.onCutCancelled(cutter.session, cutter);
        } else {
            CutSession.onCutFinished(cutter.session, cutter, path);
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onProgress(long durationMs, boolean isAudio) {
        // The latest output time of each track is kept, so the average below uses the newest audio
        // and video times.
        if (isAudio) {
            audioDurationMs = durationMs;
        } else {
            videoDurationMs = durationMs;
        }

        // With audio, progress uses the mean of the latest audio and video output times. Example:
        // (4,000 + 6,000) / 2 over a totalDuration of 10,000 gives 50. It is capped at
        // 100, and only changes are reported.
        int progress = (int) (1.0f * (cutter.audioExtractor != null ? (videoDurationMs + audioDurationMs) / 2 : durationMs) / cutter.session.totalDuration * 100);
        progress = progress > 100 ? 100 : progress;

        if (progress != lastProgress) {
            CutSession.onCutProgress(cutter.session, cutter, progress);
            lastProgress = progress;
        }
    }

    @Override
    public void onError(Exception e) {
        Log.e(CutSession.TAG, "MediaMuxerWrapper onError");
        cutter.onError(e);
    }

    @Override
    public void onMuxerCancelled() {

    }
}
