/*
 * Drives one MediaCodec encoder with two threads: samples handed to writeBuffer queue in
 * pendingSamples, a FrameWriter thread feeds them into the codec's input, and the encoder thread
 * started by the constructor drains one output buffer per requested frame and hands it to the
 * listener as a pooled OutputSample. Both threads and the constructor wait on lock, and notifyAll
 * on it wakes them to re-check the flags. A stop request makes the encoder thread drain, queue end
 * of stream, drain until it comes out, then release the codec and report onStop or onError. Time
 * spent paused is subtracted from generated timestamps, and suspend is allowed only for audio.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.SampleSink;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class MediaEncoder extends EncoderBase implements SampleSink, Runnable {
    private static final String TAG = MediaEncoder.class.getSimpleName();
    /**
     * Monitor that the constructor, the encoder thread and the writer thread wait on.
     */
    protected final Object lock = new Object();


    protected MediaCodec codec;

    protected volatile boolean started;
    protected volatile boolean stopRequested;
    /**
     * True whenever no FrameWriter is running; releaseResources waits for it before stopping the
     * codec.
     */
    protected volatile boolean writerStopped = true;
    protected MediaFormat format;
    /**
     * Set by handleError or a failed input queue; it ends the drain and feed loops and makes
     * releaseResources report onError instead of onStop.
     */
    private Exception error = null;
    /**
     * Rendered samples waiting for the writer thread, taken from index 0 so they are fed in
     * arrival order.
     */
    protected List pendingSamples = new ArrayList();
    /**
     * Reused by every dequeueOutputBuffer call, which is why publishOutput copies it into each
     * sample.
     */
    protected MediaCodec.BufferInfo bufferInfo;
    /**
     * Makes releaseResources do its work only once.
     */
    private boolean released = false;

    /**
     * Set when end of stream comes out of the codec or on release; drainOutput returns early once
     * it is set.
     */
    protected boolean outputEnded;
    protected volatile boolean suspended;
    /**
     * Set once end of stream is queued or on release; feedInput then refuses any further input.
     */
    protected boolean eosQueued;
    protected volatile boolean paused;
    /**
     * OutputSample objects returned through releaseSample and reused by publishOutput instead of
     * allocating one per frame.
     */
    protected List samplePool = new ArrayList();
    /**
     * Timestamp of the last published buffer; getPresentationTimeUs never returns less.
     */
    private long lastPresentationUs = 0;
    /**
     * Output drains asked for through requestFrame; each published non-empty buffer takes one off.
     */
    private int pendingFrames;
    /**
     * Microseconds spent paused, summed by resume and stop; pauseStartUs marks where the current
     * pause began.
     */
    private long totalPausedUs = 0;
    private long pauseStartUs;

    @Override
    public abstract boolean isAudio();

    @Override
    public abstract boolean prepare();

    /**
     * Blocks until the encoder thread has entered run and reset its flags. Otherwise that reset of
     * stopRequested and pendingFrames could land after start or a frame request.
     */
    public MediaEncoder() {
        synchronized (lock) {
            bufferInfo = new MediaCodec.BufferInfo();
            // The new thread blocks on lock until the wait below releases it, so its notify cannot
            // fire before this thread waits.
            new Thread(this, getClass().getSimpleName()).start();
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false once stopped or stopping; otherwise asks the encoder thread for one more
     * drainOutput pass.
     */
    public boolean requestFrame() {
        synchronized (lock) {
            if (!started || stopRequested) {
                return false;
            }
            pendingFrames++;
            lock.notifyAll();
            return true;
        }
    }

    @Override
    public void run() {
        synchronized (lock) {
            stopRequested = false;
            pendingFrames = 0;
            lock.notify();
        }

        while (true) {
            boolean stopOrDraining;
            boolean requesting;
            // Flags are read together under the lock and acted on outside it, so the drain calls
            // do not hold the lock while waiting on the codec.
            synchronized (lock) {
                stopOrDraining = stopRequested;
                requesting = pendingFrames > 0;
            }

            // Nothing to do: sleep until requestFrame, stop or another notifyAll; an interrupt
            // ends the loop without the release step below.
            if (!(stopOrDraining || requesting)) {
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }

            } else {
                // A stop takes precedence over pending frames: drain what is ready, then finish
                // the stream and release everything.
                if (stopOrDraining) {
                    drainOutput();
                    sendEndOfStream();
                    // Each pass publishes one buffer, so drain until the end of stream comes out.
                    while (eosQueued && !outputEnded && error == null) {
                        drainOutput();
                    }
                    releaseResources();
                    break;
                } else if (requesting) {
                    drainOutput();
                }
            }
        }
        logMessage("Encoder thread exiting");
        // Leaves the encoder marked as stopped, so requestFrame and writeBuffer refuse new work
        // afterward.
        synchronized (lock) {
            stopRequested = true;
            started = false;
        }
    }

    @Override
    public void start() {
        logMessage("startRecording");
        synchronized (lock) {
            // Clears any pause or suspend left over, then wakes the waiting threads.
            started = true;
            stopRequested = false;
            paused = false;
            suspended = false;
            lock.notifyAll();
        }
        // Every start starts a new writer thread that feeds pendingSamples into the
        // codec.
        Thread writerThread = new Thread(new FrameWriter(this), (isAudio() ? "audio" : "video") + "encode thread");
        writerThread.start();

        if (listener != null) {
            listener.onStart(this, isAudio());
        }
    }

    @Override
    public void stop() {
        logMessage("stopRecording " + isAudio() + " " + started + " " + stopRequested);
        synchronized (lock) {
            if (!stopRequested) {
                // A stop during a pause closes the open pause interval, so the end-of-stream
                // timestamp still excludes it.
                if (paused) {
                    totalPausedUs += (System.nanoTime() / 1000L) - pauseStartUs;
                }
                stopRequested = true;
                // Wakes the encoder thread into its stop branch and lets the writer leave its
                // loop.
                lock.notifyAll();
            }
        }
    }

    @Override
    public void pause() {
        logMessage("pauseRecording");
        synchronized (lock) {
            if (started && !stopRequested) {
                // Ignored when already paused, so pauseStartUs keeps the start of the first pause.
                if (!paused) {
                    paused = true;
                    // Example: pausing at 4,000,000 µs and resuming at 6,500,000 µs adds 2,500,000
                    // to totalPausedUs.
                    pauseStartUs = (System.nanoTime() / 1000L);
                    lock.notifyAll();
                }
            }
        }
    }

    @Override
    public void resume() {
        logMessage("resumeRecording");
        synchronized (lock) {
            if (started && !stopRequested) {
                if (paused || suspended) {
                    // When both paused and suspended, one call clears only paused; a second call
                    // clears suspended.
                    if (paused) {
                        totalPausedUs += (System.nanoTime() / 1000L) - pauseStartUs;
                        paused = false;
                    } else if (suspended) {
                        suspended = false;
                    }
                    lock.notifyAll();
                }
            }
        }
    }

    @Override
    public void updateRotation(int orientation) {

    }

    @Override
    public void suspend() {
        logMessage("suspendRecording");
        if (!isAudio()) {
            throw new IllegalStateException("Video encoder cannot be suspend");
        }
        // Suspend records no pause time, so unlike pause it leaves later timestamps unshifted.
        synchronized (lock) {
            if (started && !stopRequested && !suspended) {
                suspended = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void writeBuffer(OutputSample renderedSample) {
        // Ownership of renderedSample passes here: it is queued for the writer, which releases it
        // after feeding, or released at once when refused or when the encoder is not running.
        if (acceptsSample(renderedSample)) {
            synchronized (lock) {
                if (!started || stopRequested) {
                    renderedSample.release();
                } else {
                    pendingSamples.add(renderedSample);
                    lock.notifyAll();
                }
            }
        } else {
            renderedSample.release();
        }
    }

    @Override
    public void release() {
        releaseResources();
    }

    /**
     * Resets and reconfigures the codec with the saved format, then clears the frame count and
     * end-of-stream flags; released, started and the pause state are left unchanged. Returns
     * false, with those counters untouched, if any codec call throws.
     */
    public boolean restart() {
        synchronized (lock) {
            try {
                if (codec != null) {
                    codec.reset();
                    codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    codec.start();

                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            pendingFrames = 0;
            eosQueued = false;
            outputEnded = false;

            return true;
        }
    }

    public boolean isPaused() {
        synchronized (lock) {
            return started && !stopRequested && paused;
        }
    }

    /**
     * Hook for subclasses to drop samples before they are queued; here every sample is accepted.
     */
    protected boolean acceptsSample(OutputSample outputSample) {
        return true;
    }

    protected void releaseResources() {
        logMessage("release:");
        synchronized (lock) {
            if (released) {
                return;
            }

            // Setting these ends the writer loop and makes feedInput and drainOutput return
            // without touching the codec.
            released = true;
            started = false;
            eosQueued = true;
            outputEnded = true;
            lock.notifyAll();
            // The writer may still be inside feedInput; waiting for writerStopped keeps codec.stop
            // from running under it. An interrupt ends the wait early.
            while (!writerStopped) {
                try {
                    logMessage("wait EncodeRunnable stopped");
                    lock.wait();
                } catch (InterruptedException ignored) {
                    break;
                }
            }
            // Samples still queued were never fed, so each is released here.
            for (int i = pendingSamples.size() - 1; i >= 0; i--) {
                OutputSample sample = (OutputSample) pendingSamples.remove(i);
                sample.release();
            }
            samplePool.clear();
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ex) {
                Logger.warn(TAG, "failed stop MediaCodec", ex);
            } finally {
                Logger.debug(TAG, "release MediaCodec");
                // Released whether or not stop threw, and nulled so later drainOutput or
                // releaseSample calls skip it.
                codec.release();
                codec = null;
            }
        }
        if (listener != null) {
            // handleError sets error before calling here, which selects onError.
            if (error != null) {
                listener.onError(this, isAudio(), error);
            } else {
                listener.onStop(this, isAudio());
            }
        }
        // Cleared last; outputEnded is already set, so drainOutput no longer reaches the dequeue
        // that uses it.
        bufferInfo = null;
    }


    /**
     * Queues an empty input flagged end of stream, stamped with the pause-adjusted clock; skipped
     * if one is already queued.
     */
    protected void sendEndOfStream() {
        if (!eosQueued) {
            logMessage("sending EOS to encoder");
            feedInput(null, 0, getPresentationTimeUs());
        }
    }

    /**
     * Records the error before releasing so the listener gets onError; the drain and feed loops
     * also stop on a non-null error.
     */
    protected void handleError(Exception err) {
        error = err;
        releaseResources();
    }

    /**
     * Retries 10 ms input dequeues until one buffer is queued, or until started drops, a stop is
     * requested or an error is recorded; the sample is then dropped. After a stop request only the
     * end of stream (a size of 0 or less) is still queued.
     */
    protected void feedInput(ByteBuffer input, int inputSize, long presentationTimeUs) {
        if (!started || (stopRequested && inputSize > 0) || eosQueued) {
            return;
        }
        try {
            while (started) {
                synchronized (lock) {
                    // Re-checked on each retry under the lock, so a stop or error that arrives
                    // during a slow dequeue ends the retries.
                    if ((stopRequested && inputSize > 0) || error != null) {
                        break;
                    }
                }

                int index = codec.dequeueInputBuffer(10000);
                if (index < 0) {
                    // wait for input buffer
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        logMessage("INFO_TRY_AGAIN_LATER");
                    }
                } else {
                    int sizeToSend = inputSize;
                    ByteBuffer buffer = codec.getInputBuffer(index);
                    buffer.clear();
                    if (input != null) {
                        // An input larger than the codec buffer is cut: input's limit is set to
                        // the buffer's free space and only that many bytes are queued, so a
                        // 300,000-byte sample into a 262,144-byte buffer queues 262,144 bytes.
                        if (inputSize > buffer.remaining()) {
                            input.limit(buffer.remaining());
                            sizeToSend = buffer.remaining();
                        }

                        buffer.put(input);
                    }

                    // a non-positive size marks the end of stream
                    if (inputSize <= 0) {
                        // Set before queueing, so feedInput refuses further input even if the
                        // queue call then throws.
                        eosQueued = true;
                        logMessage("send BUFFER_FLAG_END_OF_STREAM");
                        codec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        codec.queueInputBuffer(index, 0, sizeToSend, presentationTimeUs, 0);
                    }
                    // One buffer per call: leaving here ends the retries.
                    break;
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            // Records the error and requests a stop; the encoder thread then skips its
            // end-of-stream wait because error is set, and releases with onError.
            error = ex;
            stop();
        }
    }

    /**
     * Polls the codec in 10 ms steps and returns after the first non-empty buffer, after end of
     * stream, on error, when started drops, or, before end of stream is queued, after six empty
     * polls since the last published buffer.
     */
    protected void drainOutput() {
        if (codec == null || outputEnded) {
            return;
        }
        try {
            int emptyTries = 0;
            while (started) {
                if (error != null) {
                    logMessage("has error ...");
                    break;
                }
                int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Example: before end of stream, the sixth INFO_TRY_AGAIN_LATER, about 60 ms
                    // of waiting, gives up; once end of stream is queued the loop keeps polling
                    // until output arrives.
                    if (!eosQueued && ++emptyTries > 5) {
                        break;
                    }
                } else {
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        logMessage("INFO_OUTPUT_BUFFERS_CHANGED");
                        // The returned array is unused; buffers are fetched per index with
                        // getOutputBuffer below.
                        codec.getOutputBuffers();
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        logMessage("INFO_OUTPUT_FORMAT_CHANGED");
                        MediaFormat outputFormat = codec.getOutputFormat();
                        if (listener != null) {
                            // The listener registers a muxer track, and its index is stamped on
                            // every sample published afterward.
                            trackIndex = listener.addTrack(this, isAudio(), outputFormat);
                        }
                        logMessage("INFO_OUTPUT_FORMAT_CHANGED out");
                    } else if (index < 0) {
                        Logger.warn(TAG, "drain:unexpected result from encoder#dequeueOutputBuffer: " + index);
                    } else {
                        ByteBuffer encoderOutputBuffer = codec.getOutputBuffer(index);
                        if (encoderOutputBuffer == null) {
                            throw new RuntimeException("encoderOutputBuffer " + index + " was null");
                        }
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // The codec config data was pulled out and fed to the muxer when we got
                            // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                            logMessage("drain:BUFFER_FLAG_CODEC_CONFIG");
                            bufferInfo.size = 0;
                        }

                        if (bufferInfo.size != 0) {
                            publishOutput(index, encoderOutputBuffer);
                            // Kept so a later end-of-stream timestamp from getPresentationTimeUs
                            // cannot fall below this output's.
                            lastPresentationUs = bufferInfo.presentationTimeUs;
                            emptyTries = 0;
                        } else {
                            // Empty and config buffers go straight back to the codec.
                            codec.releaseOutputBuffer(index, false);
                        }

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // when EOS come.
                            logMessage("saw out eos.");
                            outputEnded = true;
                            if (listener != null) {
                                listener.onEndOfStream(this, isAudio());
                            }
                            // pause only acts while started with no stop requested, so on the stop
                            // path it changes nothing.
                            pause();
                            break;
                        } else if (bufferInfo.size != 0) {
                            synchronized (lock) {
                                // restart() may have cleared the count while this frame was out.
                                if (pendingFrames > 0) {
                                    pendingFrames--;
                                }
                            }
                            // Breaking after one published frame matches the single pendingFrames
                            // unit just taken off.
                            break;
                        }
                    }
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            // handleError releases the codec and reports onError from this thread.
            handleError(ex);
        }
    }

    /**
     * Wraps the output buffer in an OutputSample for the listener; the codec buffer stays held
     * until releaseSample returns it by index. Without a listener it is returned at once.
     */
    protected void publishOutput(int index, ByteBuffer encoderOutputBuffer) {
        // Read once so the null check and the call use the same listener.
        final EncoderListener listener = this.listener;
        if (listener != null) {
            OutputSample sample = null;
            synchronized (lock) {
                if (samplePool.isEmpty()) {
                    // bufferInfo is overwritten by the next dequeue, so each sample gets its own
                    // copy.
                    final MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
                    outputBufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    sample = new OutputSample(this, index, trackIndex, outputBufferInfo, encoderOutputBuffer, outputBufferInfo.presentationTimeUs);
                } else {
                    sample = (OutputSample) samplePool.remove(0);
                    sample.buffer = encoderOutputBuffer;
                    sample.info.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    sample.trackIndex = trackIndex;
                    sample.presentationTimeUs = sample.info.presentationTimeUs;
                    sample.index = index;
                }
            }
            // Called outside the lock because the listener may block waiting for the muxer to
            // start.
            listener.onWriteSample(this, isAudio(), sample);
        } else {
            codec.releaseOutputBuffer(index, false);
        }
    }

    @Override
    public void releaseSample(OutputSample sample) {
        try {
            if (codec != null) {
                codec.releaseOutputBuffer(sample.index, false);
            }
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        }
        synchronized (lock) {
            samplePool.add(sample);
        }
    }

    /**
     * Monotonic microseconds minus time spent paused, raised to lastPresentationUs if below it.
     * Example: a clock of 10,000,000 with 2,000,000 paused gives 8,000,000; if the last output was
     * at 8,050,000 the result is 8,050,000.
     */
    protected long getPresentationTimeUs() {
        long presentationTimeUs;
        synchronized (lock) {
            long currentTimeUs = System.nanoTime() / 1000L;
            presentationTimeUs = currentTimeUs - totalPausedUs;
        }
        if (presentationTimeUs < lastPresentationUs) {
            presentationTimeUs += (lastPresentationUs - presentationTimeUs);
        }
        return presentationTimeUs;
    }

    protected void logMessage(String message) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(isAudio() ? "[audio]" : "[video]");
        stringBuffer.append(message);

        Logger.info(TAG, stringBuffer.toString());
    }
}
