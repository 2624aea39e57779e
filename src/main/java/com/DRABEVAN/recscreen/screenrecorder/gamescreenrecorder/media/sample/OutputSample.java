package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One sample with its codec buffer info and track. release hands it back to its owner, if any.
 */
public class OutputSample {
    private final SampleSink owner;
    public int index;
    public int trackIndex;
    public MediaCodec.BufferInfo info;
    public ByteBuffer buffer;
    public long presentationTimeUs;

    public OutputSample(SampleSink owner, int index, int trackIndex, MediaCodec.BufferInfo info, ByteBuffer buffer, long presentationTimeUs) {
        this.owner = owner;
        this.index = index;
        this.trackIndex = trackIndex;
        this.info = info;
        this.buffer = buffer;
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * A sample with no owner, so release does nothing; the caller sets info before use.
     */
    public OutputSample(ByteBuffer buffer, long presentationTimeUs) {
        this(null, 0, 0, null, buffer, presentationTimeUs);
    }

    /**
     * Bytes left to read. No buffer, or an empty one, gives 0, which marks the end of stream.
     */
    public int getSize() {
        return buffer == null ? 0 : buffer.remaining();
    }

    public void release() {
        if (owner != null) {
            owner.releaseSample(this);
        }
    }
}
