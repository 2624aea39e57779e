package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

/**
 * Events of an AudioSpeedProcessor, all on its own thread. Each sample passed to onSampleReady
 * must be released once it has been written.
 */
public interface SpeedChangeCallback {
    void onStart(AudioSpeedProcessor thread);

    void onFormatChanged(AudioSpeedProcessor thread, MediaFormat format);

    void onSampleReady(AudioSpeedProcessor thread, OutputSample sample);

    void onEndOfStream(AudioSpeedProcessor thread);

    void onError(AudioSpeedProcessor thread, Exception e);
}
