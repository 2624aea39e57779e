package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.SampleSink;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes one track of a file on its own thread, a MediaExtractor feeding a MediaCodec. Each
 * decoded frame goes to the listener as a copy owned by this decoder, so a flush or the next frame
 * cannot overwrite it; at most MAX_PENDING copies are out at a time.
 * <p>
 * start() decodes the range set by setRange, from the key frame at or before its start to its
 * end, and ends with onEndOfStream. stop() ends after the next frame, which still goes to the
 * listener; on an idle decoder that is the first frame of the range. isReady() is true while idle.
 * Every codec call is made on the decode thread, and release() does not wait for it.
 */
public abstract class MediaDecoder implements SampleSink, Runnable {
    private static final String TAG = "MediaDecoder";
    private static final int IDLE = 0, RUNNING = 1, STOPPING = 2;
    private static final int MAX_PENDING = 4;

    private final Object lock = new Object();
    private final List<ByteBuffer> pool = new ArrayList<>();
    private volatile DecoderListener listener;
    private volatile boolean released;
    private String path;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private long startUs, endUs;
    private int state = IDLE;
    private int pending;
    private boolean flushRequested;

    protected abstract boolean isVideo();

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setListener(DecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the file's first track of this decoder's kind and starts the decode thread, which
     * then waits for start() or stop(). False when the track or its codec cannot be opened.
     */
    public boolean prepare() {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat track = extractor.getTrackFormat(i);
                if (track.getString(MediaFormat.KEY_MIME).startsWith(isVideo() ? "video/" : "audio/")) {
                    extractor.selectTrack(i);
                    format = track;
                }
            }
            if (format == null) {
                throw new IOException("no track to decode in " + path);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (Exception e) {
            Logger.warn(TAG, "prepare failed", e);
            releaseCodec();
            return false;
        }
        new Thread(this, (isVideo() ? "video" : "audio") + " decode thread").start();
        return true;
    }

    /**
     * In microseconds; an end of 0 or less decodes to the end of the track.
     */
    public void setRange(long startUs, long endUs) {
        synchronized (lock) {
            this.startUs = startUs;
            this.endUs = endUs;
        }
    }

    public boolean isReady() {
        synchronized (lock) {
            return state == IDLE;
        }
    }

    /**
     * Drops what the codec still holds from the last range.
     */
    public void reset() {
        flush();
    }

    public void start() {
        synchronized (lock) {
            if (state == IDLE) {
                state = RUNNING;
                lock.notifyAll();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            state = STOPPING;
            lock.notifyAll();
        }
    }

    /**
     * Drops the frames inside the codec; decoding goes on from the next sample of the file.
     */
    public void flush() {
        synchronized (lock) {
            flushRequested = true;
        }
    }

    public void release() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (waitForRange()) {
            decodeRange();
        }
        releaseCodec();
        DecoderListener l = listener;
        if (l != null) {
            l.onStop(this, isVideo());
        }
    }

    private boolean waitForRange() {
        synchronized (lock) {
            try {
                while (!released && state == IDLE) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                return false;
            }
            return !released;
        }
    }

    private void decodeRange() {
        long start, end;
        synchronized (lock) {
            start = startUs;
            end = endUs;
            flushRequested = false;
        }
        DecoderListener l = listener;
        try {
            codec.flush();
            extractor.seekTo(start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            if (l != null) {
                l.onStart(this, isVideo());
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputEnded = false;
            while (!released) {
                if (takeFlushRequest()) {
                    codec.flush();
                    inputEnded = false;
                }
                if (!inputEnded) {
                    inputEnded = feed(end);
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                l = listener;
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && l != null) {
                    l.onFormatChanged(this, isVideo(), codec.getOutputFormat());
                } else if (index >= 0) {
                    OutputSample sample = info.size > 0 ? copy(codec.getOutputBuffer(index), info) : null;
                    codec.releaseOutputBuffer(index, false);
                    if (sample != null && deliver(sample)) {
                        return;
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        setIdle();
                        l = listener;
                        if (l != null) {
                            l.onEndOfStream(this, isVideo());
                        }
                        return;
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.warn(TAG, "decode failed", e);
            setIdle();
            l = listener;
            if (l != null) {
                l.onError(this, isVideo(), e);
            }
        }
    }

    /**
     * Queues the next sample of the range, or the end of stream once the file or the range ends.
     * True once the end of stream is queued.
     */
    private boolean feed(long end) {
        int index = codec.dequeueInputBuffer(10000);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        int size = extractor.readSampleData(buffer, 0);
        long time = extractor.getSampleTime();
        if (size < 0 || (end > 0 && time >= end)) {
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        codec.queueInputBuffer(index, 0, size, time, 0);
        extractor.advance();
        return false;
    }

    /**
     * Copies the frame into a pooled buffer, waiting while MAX_PENDING copies are still out.
     */
    private OutputSample copy(ByteBuffer frame, MediaCodec.BufferInfo info) {
        ByteBuffer copy = null;
        synchronized (lock) {
            while (pending >= MAX_PENDING && !released) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            pending++;
            if (!pool.isEmpty()) {
                copy = pool.remove(pool.size() - 1);
            }
        }
        if (copy == null || copy.capacity() < info.size) {
            copy = ByteBuffer.allocateDirect(info.size);
        }
        copy.clear();
        frame.limit(info.offset + info.size);
        frame.position(info.offset);
        copy.put(frame);
        copy.flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        return new OutputSample(this, 0, 0, copyInfo, copy, info.presentationTimeUs);
    }

    /**
     * Hands the frame on. True when it was the last one of a stop, which leaves the decoder idle.
     */
    private boolean deliver(OutputSample sample) {
        boolean last;
        synchronized (lock) {
            last = state == STOPPING;
        }
        DecoderListener l = listener;
        if (l != null) {
            l.onSampleDecoded(this, isVideo(), sample);
        } else {
            sample.release();
        }
        if (last) {
            setIdle();
        }
        return last;
    }

    @Override
    public void releaseSample(OutputSample sample) {
        synchronized (lock) {
            pending--;
            pool.add(sample.buffer);
            lock.notifyAll();
        }
    }

    private boolean takeFlushRequest() {
        synchronized (lock) {
            boolean requested = flushRequested;
            flushRequested = false;
            return requested;
        }
    }

    private void setIdle() {
        synchronized (lock) {
            state = IDLE;
        }
    }

    private void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException e) {
                Logger.warn(TAG, "stop failed", e);
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
