/*
 * Callbacks through which MuxerWrapper reports muxer start, readiness, progress, pause and resume,
 * the saved file, errors and cancellation.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

public interface MuxerCallback {
    void onReady();
    void onMuxerStarted();

    void onProgress(long durationMs, boolean isAudio);

    void onFileSaved(String savedPath, long duration);

    void onError(Exception e);

    void onResumed();

    void onPaused();

    void onMuxerCancelled();
}
