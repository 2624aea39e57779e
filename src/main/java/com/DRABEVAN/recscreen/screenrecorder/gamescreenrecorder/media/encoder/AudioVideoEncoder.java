/*
 * Adapts a stream of already-encoded audio or video samples to the encoder interface. prepare
 * registers the fixed format as a track and keeps the returned index, start and stop report to the
 * listener, and writeBuffer stamps each sample with that index before passing it on. Rotation
 * updates are ignored as well.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

/**
 * Forwards samples that are already encoded to the listener under a fixed format, without a codec.
 * pause, resume, suspend and release do nothing.
 */
public class AudioVideoEncoder extends EncoderBase {
    private static final String TAG = AudioVideoEncoder.class.getSimpleName();
    private MediaFormat format;
    private boolean audio;

    public AudioVideoEncoder(MediaFormat format) {
        this.format = format;

        // The MIME prefix decides the kind once; for example "audio/mp4a-latm" gives true and
        // "video/avc" gives false.
        audio = format.getString(MediaFormat.KEY_MIME).startsWith("audio/");
    }

    @Override
    public boolean prepare() {
        if(listener != null) {
            trackIndex = listener.addTrack(this, audio, format);
        }
        return true;
    }

    @Override
    public void start() {
        if(listener != null) {
            listener.onStart(this, isAudio());
        }
    }

    @Override
    public void updateRotation(int orientation) {

    }

    @Override
    public void writeBuffer(OutputSample sample) {
        // The index is written onto every sample so the listener can route it to the track
        // registered in prepare, which is why prepare has to run before samples are written.
        sample.trackIndex = trackIndex;
        if(listener != null) {
            listener.onWriteSample(this, isAudio(), sample);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void suspend() {

    }

    @Override
    public void stop() {
        if(listener != null) {
            listener.onStop(this, isAudio());
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isAudio() {
        return audio;
    }
}
