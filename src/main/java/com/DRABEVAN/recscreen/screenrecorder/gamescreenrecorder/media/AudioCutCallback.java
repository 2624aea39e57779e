/*
 * Writes audio from the speed processor into the cutter's muxer while the cut is running, and only
 * releases it once the cut has stopped. End of stream marks the cutter's audio as done and cancels
 * the processor. Errors go to the cutter's shared error path.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed.AudioSpeedProcessor;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed.SpeedChangeCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

class AudioCutCallback implements SpeedChangeCallback {

    final MediaCutter cutter;

    AudioCutCallback(MediaCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void onStart(AudioSpeedProcessor processor) {

    }

    @Override
    public void onFormatChanged(AudioSpeedProcessor processor, MediaFormat format) {

    }

    @Override
    public void onSampleReady(AudioSpeedProcessor processor, OutputSample sample) {
        if (cutter.running) {
            // Moves audioOutTimeUs forward by the gap since the previous audio sample. The sample
            // and its BufferInfo both take that output time, so segments join without a jump.
            cutter.accumulateTimestamp(sample.presentationTimeUs, true);

            sample.presentationTimeUs = cutter.audioOutTimeUs;
            sample.info.presentationTimeUs = sample.presentationTimeUs;

            cutter.muxer.writeSample(true, sample);
        } else {
            sample.release();
        }
    }

    @Override
    public void onEndOfStream(AudioSpeedProcessor processor) {
        cutter.audioEos = true;
        processor.cancel();
    }

    @Override
    public void onError(AudioSpeedProcessor processor, Exception e) {
        cutter.onError(e);
    }
}
