package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample;

/**
 * Owner of the samples it hands out; it gets each one back when its reader is done with it.
 */
public interface SampleSink {
    void releaseSample(OutputSample sample);
}
