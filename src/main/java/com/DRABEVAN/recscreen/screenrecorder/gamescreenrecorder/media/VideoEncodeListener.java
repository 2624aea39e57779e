/*
 * Handles output from the precise-cut encoder. The first encoded sample during probing publishes
 * the encoder's format to the cutter and pauses the encoder. Later samples go to the muxer as
 * video while the cut runs. End of stream and errors after probing set videoReady and notify
 * videoLock, which lets the run loop resume copying from the extractor.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.MediaFormat;
import android.util.Log;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.EncoderBase;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.EncoderListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

class VideoEncodeListener implements EncoderListener {

    final MediaCutter cutter;

    /**
     * Only the first format received is kept. addTrack returns 0 without creating a muxer track,
     * because the cutter registers video itself.
     */
    private MediaFormat encoderFormat;

    VideoEncodeListener(MediaCutter cutter) {
        this.cutter = cutter;
        encoderFormat = null;
    }

    @Override
    public void onStart(EncoderBase encoder, boolean isAudio) {
    }

    @Override
    public void onStop(EncoderBase encoder, boolean isAudio) {

    }

    @Override
    public void onError(EncoderBase encoder, boolean isAudio, Exception e) {
        Log.e(CutSession.TAG, "MediaEncoder onError");
        synchronized (cutter) {
            // An encoder failure during probing falls back to the source format and wakes
            // resolveOutputFormat.
            if (cutter.outputFormat == null) {
                // 假如精确裁剪时编码器报错了，则关闭精确裁剪功能
                cutter.outputFormat = cutter.videoTrackFormat;
                cutter.preciseCut = false;
                cutter.notifyAll();
                return;
            }
        }

        // After probing, an error still releases the run loop, so the cut carries on by direct
        // copying.
        synchronized (cutter.videoLock) {
            cutter.videoReady = true;
            cutter.videoLock.notify();
        }
    }

    @Override
    public int addTrack(EncoderBase encoder, boolean isAudio, MediaFormat newFormat) {
        Logger.log(CutSession.TAG, "onFormatReceived " + newFormat);
        if (encoderFormat == null) {
            encoderFormat = newFormat;
        }
        return 0;
    }

    @Override
    public void onWriteSample(EncoderBase encoder, boolean isAudio, OutputSample output) {
        synchronized (cutter) {
            // The first encoded sample during probing publishes the format and pauses the encoder.
            // That sample is never muxed, only released.
            if (cutter.outputFormat == null) {
                cutter.outputFormat = encoderFormat;
                cutter.notifyAll();
                encoder.pause();
                output.release();
                return;
            }
        }
        // Samples arriving after the cut has stopped are released instead of muxed.
        if (output != null) {
            if (cutter.running) {
                cutter.muxer.writeSample(false, output);
            } else {
                output.release();
            }
        }
    }
    @Override
    public void onEndOfStream(EncoderBase encoder, boolean isAudio) {
        Logger.log(CutSession.TAG, "onReachEOS");
        // Pausing leaves the encoder ready for prepareSegment to restart and resume it for the
        // next precise segment.
        encoder.pause();
        synchronized (cutter.videoLock) {
            cutter.videoReady = true;
            cutter.videoLock.notify();
        }
    }
}
