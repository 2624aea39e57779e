/*
 * Callbacks an encoder makes to its consumer. addTrack registers the encoder's format and returns
 * the track index that later samples carry, and the rest report start, each sample, errors, stop
 * and end of stream.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

public interface EncoderListener {
    int addTrack(EncoderBase encoder, boolean isAudio, MediaFormat format);
    void onStart(EncoderBase encoder, boolean isAudio);
    void onWriteSample(EncoderBase encoder, boolean isAudio, OutputSample sample);
    void onError(EncoderBase encoder, boolean isAudio, Exception error);
    void onStop(EncoderBase encoder, boolean isAudio);
    void onEndOfStream(EncoderBase encoder, boolean isAudio);
}
