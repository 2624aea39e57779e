package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC-LC encoder fed from an AudioRecord by its own feeder thread. Nothing is fed while paused;
 * silence is fed while suspended (audio off), so the track keeps its timeline.
 */
public class AudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    // One AAC frame holds 1024 samples per channel.
    private static final int SAMPLES_PER_FRAME = 1024;

    private final int audioSource;
    private final int channelCount;
    AudioRecord audioRecord;
    private Thread feeder;

    /**
     * @param audioSource a MediaRecorder.AudioSource value
     * @param mono        one channel when true, else two
     */
    public AudioEncoder(int audioSource, boolean mono) throws IOException {
        super();
        this.audioSource = audioSource;
        channelCount = mono ? 1 : 2;
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
    }

    @Override
    public boolean isAudio() {
        return true;
    }

    /**
     * Bytes of 16-bit PCM in one AAC frame.
     */
    int frameBytes() {
        return SAMPLES_PER_FRAME * 2 * channelCount;
    }

    @Override
    public boolean prepare() {
        trackIndex = -1;
        eosQueued = false;
        outputEnded = false;
        try {
            format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameBytes());
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(audioSource, SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, frameBytes() * 4));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            return true;
        } catch (Exception e) {
            handleError(e);
            return false;
        }
    }

    @Override
    public void start() {
        super.start();
        feeder = new Thread(new AudioFeeder(this), "audio capture thread");
        feeder.start();
    }

    /**
     * The feeder is done before the end of stream is queued, so no PCM can follow it.
     */
    @Override
    protected void sendEndOfStream() {
        if (feeder != null) {
            try {
                feeder.join();
            } catch (InterruptedException ignored) {
            }
        }
        super.sendEndOfStream();
    }

    /**
     * Feeds one block of PCM; the encoder thread then drains it.
     */
    void feed(ByteBuffer pcm, int size) {
        feedInput(pcm, size, getPresentationTimeUs());
        requestFrame();
    }
}
