/*
 * Common base for encoders that report to an EncoderListener. trackIndex holds the index returned
 * by the listener's addTrack, and listener stays null until setListener is called, so code using
 * it checks for null.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

public abstract class EncoderBase {
    protected int trackIndex;
    protected EncoderListener listener;

    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    public abstract void updateRotation(int orientation);
    public abstract boolean prepare();
    public abstract void start();
    public abstract void writeBuffer(OutputSample sample);

    public abstract boolean isAudio();
    public abstract void stop();
    public abstract void pause();
    public abstract void resume();
    public abstract void suspend();
    public abstract void release();
}
