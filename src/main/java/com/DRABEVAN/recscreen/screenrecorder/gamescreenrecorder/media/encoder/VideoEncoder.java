/*
 * Video encoder fed with sample buffers rather than a surface. prepare picks a codec color format
 * through createEncoder and starts the codec, and acceptsSample thins incoming samples to the
 * target frame rate when it differs from the source rate.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

public class VideoEncoder extends VideoEncoderBase {

    private int frameRate = 25;

    protected int frameIntervalUs = -1;
    private long lastPresentationTimeUs = -1;

    public VideoEncoder(int width, int height, int bitRate, int frameRate, int sourceFrameRate) {
        super(width, height, bitRate);

        // A non-positive frameRate keeps the default of 25 for the codec and also turns off frame
        // dropping below.
        if (frameRate > 0) {
            this.frameRate = frameRate;
        }

        // drop frames only when the target rate differs from the source rate
        if (frameRate > 0 && frameRate != sourceFrameRate) {
            // For example, a target of 30 gives 33333 µs between kept frames.
            frameIntervalUs = 1000000 / frameRate;
        }
        logMessage("frameRate:" + frameRate + " sourceFrameRate:" + sourceFrameRate);
    }

    @Override
    public boolean prepare() {
        final String TAG = "MediaVideoEncoder";
        Logger.debug(TAG, "prepare: ");
        boolean result = false;
        try {
            if (!createEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, frameRate)) {
                handleError(new RuntimeException("prepare video encoder failed"));
                Logger.debug(TAG, "prepare error");
            } else {
                codec.start();
                started = true;
                Logger.debug(TAG, "prepare finishing");
                result = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            handleError(e);
            Logger.debug(TAG, "prepare error");
        }
        return result;
    }

    @Override
    public void stop() {
        final String TAG = "MediaVideoEncoder";
        Logger.debug(TAG, "stopRecording:");
        super.stop();
        // Wakes any thread waiting on the lock after stopping.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    protected boolean acceptsSample(OutputSample sample) {
        if (frameIntervalUs >= 0 && sample.buffer.remaining() > 0) {
            // Samples closer than the interval to the last kept one are dropped. With 33333 µs,
            // samples at 0, 16666 and 33333 µs keep the first and the last. Empty buffers skip the
            // check and leave the last time unchanged.
            if (lastPresentationTimeUs != -1 && sample.presentationTimeUs - lastPresentationTimeUs < frameIntervalUs) {
                return false;
            }
            lastPresentationTimeUs = sample.presentationTimeUs;
        }
        return true;
    }
}
