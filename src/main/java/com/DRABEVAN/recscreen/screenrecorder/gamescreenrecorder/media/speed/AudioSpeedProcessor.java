/*
 * prepare opens the AAC encoder before the decoder, and only when both open does it build the
 * stretcher, set the range and start decoding. After that the decoder's callbacks drive the work.
 * encode feeds each stretched buffer to the encoder and drains output between inputs.
 * onEndOfStream feeds the stretcher's tail, queues an end-of-stream input and drains until the
 * codec signals its end. Every loop checks the cancelled flag, and output timestamps come from
 * counting the frames fed, not from the decoder's own timestamps.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.DecoderListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.MediaDecoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.SampleSink;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Changes the speed of a range of a file's audio. The track is decoded on a MediaDecoder's thread,
 * its PCM time-stretched (the pitch stays) and encoded again as AAC-LC with the source's sample
 * rate and channels. Encoded samples go to the callback on that thread, timed from the range start
 * at the new speed; releasing one hands its buffer back to the encoder.
 */
public class AudioSpeedProcessor implements DecoderListener, SampleSink {
    private static final String TAG = "AudioSpeedProcessor";
    private static final int BIT_RATE = 128000;

    private final String inputPath;
    private final SpeedParams params;
    private final MediaDecoder decoder = new MediaDecoder() {
        @Override
        protected boolean isVideo() {
            return false;
        }
    };
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private SpeedChangeCallback callback;
    private TimeStretcher stretcher;
    private MediaCodec encoder;
    private long encodedFrames;
    /**
     * This is volatile because cancel may be called from a thread other than the decoder's, which
     * reads the flag in its loops.
     */
    private volatile boolean cancelled;

    public AudioSpeedProcessor(String inputPath, SpeedParams params) {
        this.inputPath = inputPath;
        this.params = params;
    }

    public void setCallback(SpeedChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the encoder and the decoder and starts the work. False when either cannot be opened.
     */
    public boolean prepare() {
        try {
            // Rate and channels match the source because the stretcher changes only the tempo, so
            // its PCM goes into the encoder unchanged.
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, params.sampleRate, params.channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            Logger.warn(TAG, "prepare encoder failed", e);
            releaseEncoder();
            return false;
        }
        decoder.setDataSource(inputPath);
        decoder.setListener(this);
        if (!decoder.prepare()) {
            releaseEncoder();
            return false;
        }
        stretcher = new TimeStretcher(params.sampleRate, params.channelCount, params.speed);
        decoder.setRange(params.startUs, params.endUs);
        decoder.start();
        return true;
    }

    /**
     * Ends the work; no callback follows. It waits for nothing, so the callback may call it.
     */
    public void cancel() {
        cancelled = true;
        decoder.release();
    }

    @Override
    public void onStart(MediaDecoder decoder, boolean isVideo) {
        callback.onStart(this);
    }

    @Override
    public void onStop(MediaDecoder decoder, boolean isVideo) {
        releaseEncoder();
    }

    @Override
    public void onError(MediaDecoder decoder, boolean isVideo, Exception e) {
        if (!cancelled) {
            callback.onError(this, e);
        }
    }

    @Override
    public void onFormatChanged(MediaDecoder decoder, boolean isVideo, MediaFormat format) {
    }

    @Override
    public void onSampleDecoded(MediaDecoder decoder, boolean isVideo, OutputSample sample) {
        if (!cancelled) {
            // Decoded bytes are read as native-order 16-bit samples, and the frame count is the
            // sample count divided by the channels. For example, 4096 shorts in stereo give 2048
            // frames.
            ShortBuffer pcm = sample.buffer.order(ByteOrder.nativeOrder()).asShortBuffer();
            short[] samples = new short[pcm.remaining()];
            pcm.get(samples);
            encode(stretcher.process(samples, samples.length / params.channelCount));
        }
        // The sample is released even when cancelled, so the decoder gets every buffer back.
        sample.release();
    }

    @Override
    public void onEndOfStream(MediaDecoder decoder, boolean isVideo) {
        if (cancelled) {
            return;
        }
        encode(stretcher.flush());
        int index;
        // Each try waits up to 10 ms for an input slot. Draining in between keeps the encoder's
        // output moving while no slot is free.
        while ((index = encoder.dequeueInputBuffer(10000)) < 0) {
            if (cancelled) {
                return;
            }
            drain(false);
        }
        // This is an empty buffer that carries only the end flag, timed just after the last frame
        // fed.
        encoder.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        drain(true);
        if (!cancelled) {
            callback.onEndOfStream(this);
        }
    }

    /**
     * Feeds whole frames to the encoder, taking out what it has encoded in between.
     */
    private void encode(short[] pcm) {
        int offset = 0;
        while (offset < pcm.length && !cancelled) {
            int index = encoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer buffer = encoder.getInputBuffer(index);
                buffer.clear();
                // The count is in shorts, rounded down to whole frames. An 8192-byte slot in
                // stereo gives 8192 / 2 / 2 * 2 = 4096 shorts, or fewer when less PCM remains.
                int count = Math.min(pcm.length - offset, buffer.remaining() / 2 / params.channelCount * params.channelCount);
                buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(pcm, offset, count);
                // The timestamp is read before encodedFrames grows, so it is the time of this
                // buffer's first frame. The size is in bytes, two per short.
                encoder.queueInputBuffer(index, 0, count * 2, presentationTimeUs(), 0);
                encodedFrames += count / params.channelCount;
                offset += count;
            }
            drain(false);
        }
    }

    private long presentationTimeUs() {
        // Multiplying before dividing avoids truncating to whole seconds. With startUs 2000000 and
        // 44100 frames fed at 44100 Hz, the result is 3000000.
        return params.startUs + encodedFrames * 1000000L / params.sampleRate;
    }

    /**
     * Hands on each encoded sample; stops when none is ready, or with untilEnd at the end of
     * stream.
     */
    private void drain(boolean untilEnd) {
        while (!cancelled) {
            int index = encoder.dequeueOutputBuffer(info, untilEnd ? 10000 : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                callback.onFormatChanged(this, encoder.getOutputFormat());
            } else if (index >= 0) {
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    // The shared info is overwritten by the next dequeue while the sample may
                    // still be held, so each sample gets its own copy. The sample also keeps the
                    // index, so releaseSample can return the buffer.
                    MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();
                    sampleInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);
                    callback.onSampleReady(this, new OutputSample(this, index, 0, sampleInfo, encoder.getOutputBuffer(index), info.presentationTimeUs));
                } else {
                    encoder.releaseOutputBuffer(index, false);
                }
                // This is checked after the buffer is handed on, so a last buffer that carries
                // both data and the end flag is still delivered.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!untilEnd) {
                return;
            }
        }
    }

    @Override
    public void releaseSample(OutputSample sample) {
        try {
            // Releasing after the encoder has stopped throws IllegalStateException, which is
            // logged rather than passed to the caller.
            encoder.releaseOutputBuffer(sample.index, false);
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "release sample", e);
        }
    }

    private void releaseEncoder() {
        if (encoder != null) {
            try {
                // stop can throw when the codec is not running. release still runs, and setting
                // the field to null keeps a second call from doing anything.
                encoder.stop();
            } catch (IllegalStateException e) {
                Logger.warn(TAG, "stop encoder", e);
            }
            encoder.release();
            encoder = null;
        }
    }
}
