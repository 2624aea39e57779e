/*
 * Combines up to one video and one audio encoder into a single MP4 written with MediaMuxer to a
 * temporary path. Calls go setOutputPath, addEncoder, prepare, start, then writeSample for each
 * rendered sample, and stop or cancel at the end. The muxer starts only when every added encoder
 * has reported its output format through MuxerEventHandler, and stops once every started track has
 * stopped; the temporary file is then moved to the output path unless the recording was cancelled
 * or failed. Counters and encoder references are guarded by this object's monitor, which
 * MuxerEventHandler also waits on.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.FileMover;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MuxerWrapper {

    private MediaMuxer muxer;
    /**
     * startedCount is tracks whose format arrived and that have not stopped; trackCount is
     * encoders added, 0 to 2; readyTrackCount is tracks whose end of stream came out.
     */
    private int startedCount, trackCount, readyTrackCount;
    private EncoderBase videoEncoder, audioEncoder;
    /**
     * Package-visible for MuxerEventHandler, which waits on this object until muxerStarted or
     * stopRequested.
     */
    boolean muxerStarted, stopRequested;
    /**
     * Stay -1 until the first sample of that track is written; the durations stay -1 for a track
     * that never wrote.
     */
    private long firstVideoPtsUs = -1;
    private long firstAudioPtsUs = -1;
    private long videoDurationMs = -1;
    private long audioDurationMs = -1;
    /**
     * Last value given to setAudioEnabled, reapplied when the muxer starts and on resume.
     */
    private boolean audioEnabled = true;

    private MuxerCallback callback;
    private String outputPath;
    /**
     * Default until setOutputPath derives one from the output path.
     */
    private String tempPath = PathUtils.getTempPath();
    private boolean cancelled = false;
    /**
     * Set by handleError and not cleared by start; it keeps onTrackStopped from saving.
     */
    private boolean failed = false;

    private Object lock = new Object();
    private List pendingSamples = new ArrayList();
    private EncoderListener listener = new MuxerEventHandler(this);

    private volatile boolean paused;

    public MuxerWrapper(MuxerCallback callback) {
        if (callback == null) {
            throw new NullPointerException("MediaMuxerListener is null");
        }

        startedCount = 0;
        trackCount = 0;
        muxerStarted = false;
        this.callback = callback;
    }

    public boolean prepare() {
        try {
            if (TextUtils.isEmpty(outputPath)) {
                throw new IllegalStateException("You must set path first!");
            }

            // Any leftover temporary file is deleted so the muxer starts from an empty file.
            File file = new File(tempPath);
            FileUtils.ensureDirectory(file.getParent());
            FileUtils.delete(file);

            // create MediaMuxer
            muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // Video is prepared first; a false result skips the audio encoder and is returned.
            boolean result = true;
            if (videoEncoder != null) {
                result = videoEncoder.prepare();
            }

            if (result && audioEncoder != null) {
                result = audioEncoder.prepare();
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows anything, including the IOException the MediaMuxer constructor declares,
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    public synchronized void start() {
        if (muxer == null) {
            throw new IllegalStateException("You must prepare first!");
        }
        stopRequested = false;
        cancelled = false;

        // The muxer is not started here; that waits for each encoder's output format in
        // onTrackStarted.
        if (videoEncoder != null) {
            videoEncoder.start();
        }
        if (audioEncoder != null) {
            audioEncoder.start();
        }
    }

    public synchronized void stop() {
        // Read by MuxerEventHandler to stop waiting for the muxer.
        stopRequested = true;
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
        // Encoder references are dropped, so later writeSample calls release their samples and
        // writeSampleData stops reporting progress for frames drained after this.
        videoEncoder = null;

        if (audioEncoder != null) {
            audioEncoder.stop();
        }
        audioEncoder = null;
    }

    public void cancel() {
        // Set before stop so the final onTrackStopped reports onMuxerCancelled and skips moving
        // the file.
        cancelled = true;
        stop();
    }

    public synchronized void pause() {
        paused = true;

        if (videoEncoder != null) {
            videoEncoder.pause();
        }
        if (audioEncoder != null) {
            audioEncoder.pause();
        }

        if (callback != null) {
            callback.onPaused();
        }
    }

    public synchronized void resume() {
        if (videoEncoder != null) {
            videoEncoder.resume();
        }
        if (audioEncoder != null) {
            audioEncoder.resume();
        }
        paused = false;
        // Runs after paused is cleared, so the audio encoder is resumed again if audio is on and
        // suspended if it is off.
        setAudioEnabled(audioEnabled);

        if (callback != null) {
            callback.onResumed();
        }
    }

    public synchronized void updateRotation(int orientation) {
        if (videoEncoder != null) {
            videoEncoder.updateRotation(orientation);
        }
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * Also reapplied when the muxer starts, in onTrackStarted, and on resume, so audio turned on
     * while paused stays paused until then.
     */
    public synchronized void setAudioEnabled(boolean audioOn) {
        Logger.info("MediaMuxerWrapper", "setAudioON " + audioOn);
        audioEnabled = audioOn;
        if (audioEncoder != null) {
            if (audioOn) {
                if (!paused) {
                    audioEncoder.resume();
                }
            } else {
                audioEncoder.suspend();
            }
        }
    }

    /**
     * Samples for a kind with no encoder, for example after stop, are released here.
     */
    public synchronized void writeSample(boolean isAudio, OutputSample renderedSample) {
        if (isAudio) {
            if (audioEncoder != null) {
                audioEncoder.writeBuffer(renderedSample);
            } else {
                renderedSample.release();
            }
        } else {
            if (videoEncoder != null) {
                videoEncoder.writeBuffer(renderedSample);
            } else {
                renderedSample.release();
            }
        }
    }

    public void setOutputPath(String path) {
        if (TextUtils.isEmpty(path) || !path.endsWith(".mp4")) {
            throw new IllegalArgumentException("The path cannot be null and must end with .mp4");
        }
        outputPath = path;
        // Example: out/clip.mp4 gives the temporary path out/clip.tmp. The suffix check is
        // case-sensitive.
        tempPath = path.substring(0, path.length() - ".mp4".length()) + ".tmp";
    }

    public void addEncoder(EncoderBase encoder) {
        if (!encoder.isAudio()) {
            if (videoEncoder != null) {
                throw new IllegalStateException("Video encoder already added.");
            }
            videoEncoder = encoder;
            encoder.setListener(listener);
        } else if (encoder.isAudio()) {
            if (audioEncoder != null) {
                throw new IllegalStateException("Video encoder already added.");
            }
            audioEncoder = encoder;
            encoder.setListener(listener);
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }

        // Recomputed from the references, so it is 0, 1 or 2.
        trackCount = ((videoEncoder != null) ? 1 : 0) + ((audioEncoder != null) ? 1 : 0);
    }

    final synchronized boolean onTrackStarted() {
        Logger.info("MediaMuxerWrapper", "start:");
        startedCount++;
        // Example: with video and audio added, the first format brings startedCount to 1 and
        // waits; the second brings it to 2 and starts the muxer.
        if ((trackCount > 0) && (startedCount == trackCount)) {
            if (muxer != null) {
                muxer.start();
                muxerStarted = true;
            }
            // Wakes MuxerEventHandler threads waiting in onWriteSample to recheck muxerStarted.
            notifyAll();
            Logger.info("MediaMuxerWrapper", "MediaMuxer started:");
            callback.onMuxerStarted();
            // Audio may have been turned off before the muxer started; reapplying the setting
            // suspends or resumes the audio encoder now.
            setAudioEnabled(audioEnabled);
        }
        return muxerStarted;
    }

    final synchronized void onTrackStopped() {
        Logger.info("MediaMuxerWrapper", "stop:mStartedCount=" + startedCount);
        startedCount--;
        // The last stopped track finalizes the muxer, which is nulled even if stop or release
        // throws.
        if ((trackCount > 0) && (startedCount <= 0)) {
            if (muxer != null) {
                try {
                    Logger.info("MediaMuxerWrapper", "stop release!!!!!!");
                    muxer.stop();
                    muxer.release();
                } catch (Exception e) {
                    Logger.warn("MediaMuxerWrapper", "failed stopping muxer", e);
                } finally {
                    muxer = null;
                }
            }
            if (muxerStarted) {
                if (cancelled) {
                    Logger.info("MediaMuxerWrapper", "MediaMuxer cancelled:");
                    callback.onMuxerCancelled();
                } else if (!failed) {
                    // Any file already at the output path is deleted before the temporary file is
                    // moved there.
                    FileUtils.delete(new File(outputPath));
                    if (FileMover.move(tempPath, outputPath)) {
                        // The longer track gives the duration; a track that never wrote stays -1,
                        // so video alone at 12,000 ms reports 12,000.
                        callback.onFileSaved(outputPath, Math.max(videoDurationMs, audioDurationMs));
                    } else {
                        handleError(new IOException("save file failed"));
                    }
                    Logger.info("MediaMuxerWrapper", "MediaMuxer stopped:");
                }
                // Once the muxer had started, the temporary path is deleted in every outcome:
                // saved, cancelled or failed.
                FileUtils.delete(new File(tempPath));
                muxerStarted = false;
            }
        }
    }

    /**
     * Used when the muxer never started: the stopping encoder is dropped, and once neither remains
     * the muxer is released without being stopped.
     */
    final synchronized void releaseMuxer(boolean isAudio) {
        if (!isAudio) {
            videoEncoder = null;
        } else if (isAudio) {
            audioEncoder = null;
        }
        if ((videoEncoder == null) && (audioEncoder == null)) {
            Logger.info("MediaMuxerWrapper", "softStop release!!!!!!");
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ex) {
                    Logger.warn("MediaMuxerWrapper", "failed release muxer", ex);
                } finally {
                    muxer = null;
                }
            }
        }
    }

    final synchronized int addTrack(final MediaFormat format) {
        // MediaMuxer accepts tracks only before start, so a late format is refused.
        if (muxerStarted) {
            throw new IllegalStateException("muxer already started");
        }
        // Without a muxer the track index is 0.
        final int trackIx = (muxer != null) ? muxer.addTrack(format) : 0;

        Logger.info("MediaMuxerWrapper", "addTrack:trackNum=" + trackCount + ",trackIx=" + trackIx + ",format=" + format);
        return trackIx;
    }

    /**
     * Writes only while the muxer runs; otherwise the sample is dropped. Any exception goes to
     * handleError.
     */
    private synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        try {
            if (muxerStarted && muxer != null) {
                muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);

                if (callback != null) {
                    if (videoEncoder != null && trackIndex == videoEncoder.trackIndex) {
                        if (firstVideoPtsUs == -1) {
                            firstVideoPtsUs = bufferInfo.presentationTimeUs;
                        }
                        // Example: a first video sample at 5,000,000 µs and this one at 7,250,000
                        // µs give 2,250 ms.
                        videoDurationMs = (bufferInfo.presentationTimeUs - firstVideoPtsUs) / 1000;

                        callback.onProgress(videoDurationMs, false);
                    } else if (audioEncoder != null && trackIndex == audioEncoder.trackIndex) {
                        if (firstAudioPtsUs == -1) {
                            firstAudioPtsUs = bufferInfo.presentationTimeUs;
                        }
                        audioDurationMs = (bufferInfo.presentationTimeUs - firstAudioPtsUs) / 1000;

                        callback.onProgress(audioDurationMs, true);
                    }
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Not synchronized; marking failed blocks the later save, and the temporary file is deleted
     * right away.
     */
    void handleError(Exception e) {
        failed = true;

        FileUtils.delete(new File(tempPath));

        if (callback != null) {
            callback.onError(e);
        }
    }

    final synchronized void onTrackReady() {
        readyTrackCount++;
        // onReady fires when every started track has reached end of stream, for example on the
        // second of two.
        if (startedCount > 0 && readyTrackCount == startedCount) {
            if (callback != null) {
                callback.onReady();
            }
        }
    }

    void writeAndRelease(OutputSample sample) {
        writeSampleData(sample.trackIndex, sample.buffer, sample.info);

        // Released whether or not anything was written.
        sample.release();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown unchanged; callers write
        // throw sneakyThrow(...) only to satisfy the compiler.
        throw (T) thrown;
    }
}
