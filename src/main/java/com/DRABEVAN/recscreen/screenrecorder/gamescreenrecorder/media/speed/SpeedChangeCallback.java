package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

/**
 * Events of an AudioSpeedProcessor, all on its own thread. Each sample passed to onSampleReady
 * must be released once it has been written.
 */
public interface SpeedChangeCallback {
    void onStart(AudioSpeedProcessor processor);

    void onFormatChanged(AudioSpeedProcessor processor, MediaFormat format);

    void onSampleReady(AudioSpeedProcessor processor, OutputSample sample);

    void onEndOfStream(AudioSpeedProcessor processor);

    void onError(AudioSpeedProcessor processor, Exception e);
}
