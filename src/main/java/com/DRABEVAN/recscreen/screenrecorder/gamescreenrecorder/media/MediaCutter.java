/*
 * Runs on its own thread and copies each requested time segment of the input into one output file.
 * Extractors read the compressed audio and video, and the samples go straight to the muxer.
 * Segments run in list order: prepareSegment seeks the extractors and resets the EOS flags that
 * run waits on, and accumulateTimestamp keeps one continuous output clock across segments. In
 * precise mode, a start more than 0.5 s from a sync frame is re-encoded up to the next sync frame
 * by the decode and encode listeners, which raise videoReady when they finish. The listeners share
 * this state through package fields, guarded by this object's monitor and videoLock.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed.AudioSpeedProcessor;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed.SpeedChangeCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed.SpeedParams;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.DecoderListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.MediaDecoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.VideoDecoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.AudioVideoEncoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.EncoderListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MediaEncoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MuxerCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MuxerWrapper;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.VideoEncoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 按给定的时间片段从输入视频中裁剪音视频，并拼接写入同一个输出文件。
 */
class MediaCutter implements Runnable {

    /**
     * 所属的裁剪任务
     */
    final CutSession session;

    /**
     * Used only for precise-cut re-encoding; it decodes frames between the segment start and the
     * next sync frame.
     */
    MediaDecoder decoder;

    MediaEncoder encoder;

    /**
     * Single output for every segment; audio and video samples from the loop and from the
     * callbacks all go through it.
     */
    MuxerWrapper muxer;

    private MediaExtractor videoExtractor;

    MediaExtractor audioExtractor;

    /**
     * 音频在输出文件中的累计时间戳
     */
    long audioOutTimeUs;

    /**
     * Output time of the latest video sample, in microseconds; each new segment restarts both
     * clocks from the larger of the two.
     */
    long videoOutTimeUs;

    /**
     * The run loop waits on this in 10 ms slices until the encode listener sets videoReady and
     * calls notify.
     */
    final Object videoLock = new Object();

    /**
     * With a speed processor, the run loop waits here in 10 ms slices until audioEos is set by the
     * speed callback.
     */
    private final Object audioLock = new Object();

    /**
     * Current segment start in microseconds; the decode listener drops decoded frames at or before
     * it.
     */
    long cutStartUs;

    /**
     * Current segment end in microseconds, clamped to the session duration; when positive, samples
     * at or after it end the segment.
     */
    private long cutEndUs;

    /**
     * Input time of the previous audio sample in this segment; -1 right after prepareSegment, so
     * the first sample only sets the reference.
     */
    private long lastAudioTimeUs;

    private long lastVideoTimeUs;

    /**
     * Non-null only while the speed is not 1.0 and prepare succeeded; audio then arrives through
     * speedCallback instead of readAudioSample.
     */
    private AudioSpeedProcessor speedChanger;

    private SpeedChangeCallback speedCallback;

    private DecoderListener decoderListener;

    private EncoderListener encoderListener;

    private MuxerCallback muxerListener;

    /**
     * Cleared by stop, onError and the muxer's file-saved callback, and read by the run loop and
     * the listener threads, hence volatile.
     */
    volatile boolean running = true;

    /**
     * When set, the muxer listener deletes the saved file and reports a cancellation instead of a
     * finish.
     */
    boolean cancelled = false;

    /**
     * Each element is a Pair of start and end in milliseconds; prepareSegment casts both to long.
     */
    private List segments = new ArrayList<>();

    private int channelCount, sampleRate;

    /**
     * Ends audio for the current segment; set by readAudioSample, by the speed callback, or at
     * once when there is no audio extractor.
     */
    boolean audioEos;

    /**
     * False while a precise-cut re-encode is pending; readVideoSample does nothing until the
     * encode listener sets it.
     */
    boolean videoReady;

    private boolean videoEos;

    private OutputSample audioBuffer, videoBuffer;

    private String outputPath;

    /**
     * Set when no sync frame follows the segment start, so the re-encoded part covers the whole
     * segment and direct copying is skipped.
     */
    private boolean reachedLastIFrame = false;

    /**
     * Cleared for non-AVC video, when the encoder's codec data differs from the source, or when a
     * codec fails during probing.
     */
    boolean preciseCut;

    private float playbackSpeed;

    /**
     * Video format handed to the muxer. It stays null only while the probe waits for the encoder,
     * and the listeners check for null to detect that phase.
     */
    MediaFormat outputFormat = null;

    /**
     * Fallback format that the codec listeners use when probing fails.
     */
    MediaFormat videoTrackFormat = null;

    /**
     * The caller's segments are copied into a private list. The listeners are created once and
     * reused for every segment.
     */
    public MediaCutter(CutSession session, String output, List segments, boolean precise) {
        this.session = session;
        audioOutTimeUs = videoOutTimeUs = 0;
        speedCallback = new AudioCutCallback(this);
        decoderListener = new VideoDecodeListener(this);
        encoderListener = new VideoEncodeListener(this);
        muxerListener = new MuxerEventListener(this);
        outputPath = output;
        this.segments.addAll(segments);
        preciseCut = precise;
        playbackSpeed = 1.0f;
    }

    /**
     * 设置音频的播放速度, 1.0为原速
     *
     * @param speed 速度
     */
    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    /**
     * 停止裁剪
     */
    public void stop() {
        running = false;
    }

    /**
     * 取消正在进行的裁剪
     */
    public void cancel() {
        cancelled = true;
        stop();
    }

    /**
     * Deletes the partial output, stops the loop with cancelled set, and asks the session to
     * release this cutter. It is called from setUpTools and from the audio and muxer error
     * callbacks.
     */
    void onError(Exception e) {
        FileUtils.delete(new File(outputPath));
        cancel();
        CutSession.releaseCutter(session, this);
        AnalyticsTracker.getInstance().logException("cut error: ", e);
    }

    /**
     * Copies one compressed audio sample unchanged to the muxer. A non-positive size
     * (readSampleData returns -1 at the end of input) or a time at or past cutEndUs ends audio for
     * the segment, and the extractor does not advance.
     */
    private void readAudioSample() {
        int chunkSize = audioExtractor.readSampleData(audioBuffer.buffer, 0);
        long timeUs = audioExtractor.getSampleTime();

        if (cutEndUs > 0 && timeUs >= cutEndUs) {
            chunkSize = 0;
        }

        if (chunkSize > 0) {
            accumulateTimestamp(timeUs, true);

            audioBuffer.presentationTimeUs = audioOutTimeUs;
            audioBuffer.info.set(0, chunkSize, audioBuffer.presentationTimeUs, 0);

            audioExtractor.advance();
            muxer.writeSample(true, audioBuffer);
        } else {
            Logger.log(CutSession.TAG, "audio saw eos.");
            audioEos = true;
        }
    }

    /**
     * Copies one compressed video frame unchanged, so this path relies on the segment starting at
     * a sync frame or after the re-encoded part.
     */
    private void readVideoSample() {
        if (!videoReady) {
            return;
        }

        long time = videoExtractor.getSampleTime();

        if (cutEndUs > 0 && time >= cutEndUs) {
            Logger.log(CutSession.TAG, "video saw eos.");
            videoEos = true;
            return;
        }

        // The re-encode already reached cutEndUs, so nothing is left to copy for this segment.
        if (reachedLastIFrame) {
            Logger.log(CutSession.TAG, "reach last I frame. video saw eos.");
            videoEos = true;
            return;
        }

        int chunkSize = videoExtractor.readSampleData(videoBuffer.buffer, 0);

        if (chunkSize > 0) {
            accumulateTimestamp(time, false);

            videoBuffer.presentationTimeUs = videoOutTimeUs;
            // 同步帧标记为关键帧
            int frameFlag = (videoExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) == 0 ? 0 : MediaCodec.BUFFER_FLAG_KEY_FRAME;
            videoBuffer.info.set(0, chunkSize, videoBuffer.presentationTimeUs, frameFlag);

            videoExtractor.advance();

            // A muxer rejection is logged with the input and output timestamps and the buffer
            // sizes, and the loop carries on with the next frame.
            try {
                muxer.writeSample(false, videoBuffer);
            } catch (IllegalArgumentException e) {
                AnalyticsTracker.getInstance().logException("cut video error: ", new IllegalArgumentException("buffer size and timeStamp is invalid. timeStamp<" + time + ", " + lastVideoTimeUs + ", " + videoBuffer.info.presentationTimeUs + ">, size<" + videoBuffer.info.size + ", " + videoBuffer.buffer.capacity() + ">", e));
            }
        } else {
            Logger.log(CutSession.TAG, "video saw eos.");
            videoEos = true;
        }
    }

    /**
     * 累积采样时间戳的增量，使多个片段拼接后的输出时间戳连续。
     *
     * @param timeStamp 当前采样数据的时间戳
     * @param audio     是否是音频
     */
    void accumulateTimestamp(long timeStamp, boolean audio) {
        // Example: after a reset to -1, samples at 2,000,000 and 2,023,000 µs first record
        // 2,000,000 and then add 23,000 to the output clock. A timestamp below the last one is
        // ignored and leaves the clock unchanged.
        if (audio) {
            if (timeStamp >= lastAudioTimeUs) {
                if (lastAudioTimeUs >= 0) {
                    audioOutTimeUs += timeStamp - lastAudioTimeUs;
                }
                lastAudioTimeUs = timeStamp;
            }
        } else {
            if (timeStamp >= lastVideoTimeUs) {
                if (lastVideoTimeUs >= 0) {
                    videoOutTimeUs += timeStamp - lastVideoTimeUs;
                }
                lastVideoTimeUs = timeStamp;
            }
        }
    }

    /**
     * Every path ends in releaseResources, including a failed setup, a stop between segments and
     * an error.
     */
    @Override
    public void run() {
        // On failure, setUpTools has already reported the error through onError.
        if (setUpTools()) {
            for (Object segment : segments) {
                if (!running) {
                    break;
                }
                Logger.log(CutSession.TAG, "cut --1");
                prepareSegment((Pair) segment);

                // Each pass reads at most one audio sample and one video sample, which interleaves
                // the tracks until both reach EOS.
                while (running) {
                    if (!audioEos) {
                        // Without a speed processor, audio is pulled here. With one, audio arrives
                        // through the callback, and this thread blocks only after video is done.
                        if (speedChanger == null) {
                            readAudioSample();
                        } else if (videoEos) {
                            synchronized (audioLock) {
                                try {
                                    while (running && !audioEos) {
                                        audioLock.wait(10);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (!videoEos) {
                        readVideoSample();
                        // Once audio is done, this blocks until videoReady, so a pending re-encode
                        // finishes before direct copying resumes.
                        if (audioEos) {
                            synchronized (videoLock) {
                                try {
                                    while (running && !videoReady) {
                                        videoLock.wait(10);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (audioEos && videoEos) {
                        Logger.log(CutSession.TAG, "audio and video saw eos");
                        break;
                    }
                }
                Logger.log(CutSession.TAG, "cut --2");

                // A stop during the segment skips the remaining segments.
                if (!running) {
                    break;
                }
            }
        }

        releaseResources();
    }

    /**
     * 准备下一个要裁剪的片段
     *
     * @param segment 要裁剪的片段
     */
    private void prepareSegment(Pair segment) {
        // A missing extractor counts as already at EOS, so the loop waits only on the tracks that
        // exist.
        audioEos = audioExtractor == null;
        videoEos = videoExtractor == null;

        // Bounds arrive in milliseconds. Example: (1500, 4000) with a 3000 ms duration gives
        // cutStartUs 1,500,000 and cutEndUs 3,000,000.
        cutStartUs = Math.max((long) segment.first, 0) * 1000;
        cutEndUs = Math.min((long) segment.second, session.durationMs) * 1000;

        // Resetting to -1 stops the input gap between segments from being added to the output
        // clocks.
        lastAudioTimeUs = -1;
        lastVideoTimeUs = -1;
        // Example: video at 5,000,000 µs and audio at 5,020,000 µs give both clocks 5,021,000 µs
        // once the 1 ms offset is added.
        videoOutTimeUs = Math.max(videoOutTimeUs, audioOutTimeUs);
        reachedLastIFrame = false;
        if (videoOutTimeUs > 0) {
            // 与上一个分段错开1ms
            videoOutTimeUs += 1000;
        }
        audioOutTimeUs = videoOutTimeUs;

        // Audio seek target: the sync frame video copies from, or cutStartUs when precise cutting
        // re-encodes or there is no video.
        long startUs = cutStartUs;

        if (videoExtractor != null) {
            videoExtractor.seekTo(cutStartUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

            // A gap of more than 500,000 µs (0.5 s) between the nearest sync frame and the
            // requested start triggers re-encoding.
            if (preciseCut && Math.abs(videoExtractor.getSampleTime() - cutStartUs) > 500000) {
                Logger.log(CutSession.TAG, "need precise cut " + cutStartUs);
                videoReady = false;
                // Direct copying then resumes at the first sync frame after the start.
                videoExtractor.seekTo(cutStartUs, MediaExtractor.SEEK_TO_NEXT_SYNC);

                // The probe or an earlier segment leaves the encoder paused, so it is restarted
                // rather than started.
                if (encoder.isPaused()) {
                    encoder.restart();
                    encoder.resume();
                } else {
                    encoder.start();
                }
                long renderEnd = cutEndUs;
                long time = videoExtractor.getSampleTime();
                // A next sync frame inside the segment ends the re-encode there. A time at or
                // before the start sets reachedLastIFrame, and the range stays at cutEndUs.
                if (time > cutStartUs && time < renderEnd) {
                    // 如果找到了下一个关键祯的位置，就不再准确解码到预定的endUs处了
                    renderEnd = time;
                } else if (time <= cutStartUs) {
                    reachedLastIFrame = true;
                }
                decoder.setRange(cutStartUs, renderEnd);
                if (decoder.isReady()) {
                    decoder.reset();
                    decoder.start();
                } else {
                    decoder.stop();
                }
            } else {
                // The sync frame is close enough, so video is copied from it and audio starts at
                // the same time.
                videoReady = true;
                startUs = videoExtractor.getSampleTime();
            }
        }

        // Audio starts where video does, or at the segment start when there is no video.
        if (audioExtractor != null) {
            // A new processor is built for each segment over startUs to cutEndUs. If prepare
            // fails, audio falls back to readAudioSample at normal speed.
            if (speedChanger != null) {
                speedChanger.cancel();
                speedChanger = null;
            }
            if (playbackSpeed != 1.0f) {
                speedChanger = new AudioSpeedProcessor(session.inputPath, new SpeedParams(sampleRate, channelCount, startUs, cutEndUs, playbackSpeed));
                speedChanger.setCallback(speedCallback);
                if (!speedChanger.prepare()) {
                    speedChanger.cancel();
                    speedChanger = null;
                }
            }
            audioExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
    }

    /**
     * 初始化裁剪相关的工具类
     */
    private boolean setUpTools() {
        // hasTrack tracks only video; the audio extractor decides on its own whether audio exists.
        boolean hasTrack = false;
        Exception error;

        try {
            muxer = new MuxerWrapper(muxerListener);

            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(session.inputPath);

            // Only the first audio track is used, because setUpAudioTrack returns once
            // audioExtractor exists.
            for (int i = 0, n = videoExtractor.getTrackCount(); i < n; i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    setUpAudioTrack(i, format);
                } else if (mime.startsWith("video/")) {
                    setUpVideoTrack(i, format);
                    hasTrack = true;
                }
            }

            // Without a video track the extractor is dropped, so prepareSegment treats video as
            // already at EOS.
            if (!hasTrack) {
                videoExtractor.release();
                videoExtractor = null;
            }

            muxer.setOutputPath(outputPath);
            if (muxer.prepare()) {
                muxer.start();
                // The muxer is told whether to expect an audio track.
                muxer.setAudioEnabled(audioExtractor != null);
                return true;
            }
            error = new RuntimeException("setupCutTools failed");
        } catch (Exception e) {
            error = e;
            e.printStackTrace();
        }

        Log.e(CutSession.TAG, "setupCutTools error");
        onError(error);
        return false;
    }

    /**
     * 初始化音频轨道的读取
     *
     * @param trackIndex 音频所在的轨道
     * @param format     音频的MediaFormat
     */
    private void setUpAudioTrack(int trackIndex, MediaFormat format) throws Exception {
        // A separate extractor lets audio be read at a position independent of video. The buffer
        // is sized by KEY_MAX_INPUT_SIZE, and a missing key throws, which setUpTools reports
        // through onError.
        if (audioExtractor == null) {
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(session.inputPath);
            audioExtractor.selectTrack(trackIndex);

            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            muxer.addEncoder(new AudioVideoEncoder(format));

            audioBuffer = new OutputSample(ByteBuffer.allocateDirect(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)), 0);
            audioBuffer.info = new MediaCodec.BufferInfo();
        }
    }

    /**
     * Builds the decoder and encoder used for precise cuts and registers the video track with the
     * muxer. Any failure throws into setUpTools.
     */
    private void setUpVideoTrack(int trackIndex, MediaFormat format) throws Exception {
        videoExtractor.selectTrack(trackIndex);

        videoTrackFormat = format;

        if (!TextUtils.equals(format.getString(MediaFormat.KEY_MIME), MediaFormat.MIMETYPE_VIDEO_AVC)) {
            preciseCut = false; // 非AVC编码不做精确裁剪
        }

        // 24 is the fallback when the track has no frame rate.
        int frameRate = 24;
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }

        decoder = new VideoDecoder();
        decoder.setDataSource(session.inputPath);
        if (!decoder.prepare()) {
            throw new Exception("Decode or encoder construct failed");
        }

        encoder = new VideoEncoder(format.getInteger(MediaFormat.KEY_WIDTH),
                format.getInteger(MediaFormat.KEY_HEIGHT),
                session.bitRate, frameRate, frameRate);

        if (encoder.prepare()) {
            encoder.setListener(encoderListener);
            decoder.setListener(decoderListener);

            // This must run before addEncoder, because the muxer's video track takes the resolved
            // outputFormat.
            resolveOutputFormat(format);

            muxer.addEncoder(new AudioVideoEncoder(outputFormat));

            videoBuffer = new OutputSample(ByteBuffer.allocateDirect(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)), 0);
            videoBuffer.info = new MediaCodec.BufferInfo();
        } else {
            throw new Exception("Decode or encoder construct failed");
        }
    }

    /**
     * In precise mode the encoder is started as a probe, and this waits in 100 ms slices while
     * running. It ends when the encode listener publishes its first format, or a codec listener
     * falls back to videoTrackFormat after an error. If the encoder's csd-0 or csd-1 differs from
     * the source's, the source format is kept and precise cutting is turned off, because
     * re-encoded and copied frames share one muxer track.
     */
    private void resolveOutputFormat(MediaFormat decodeFmt) {
        if (!preciseCut) {
            outputFormat = decodeFmt;
        } else {
            decoder.stop();
            encoder.start();

            synchronized (this) {
                // 等待编码器给出输出格式
                try {
                    while (running && outputFormat == null) {
                        wait(100);
                    }
                    if (outputFormat == null) {
                        outputFormat = decodeFmt;
                    } else {
                        // ByteBuffer.equals compares the remaining bytes, so identical codec data
                        // compares equal even in different buffer objects.
                        ByteBuffer encodeBuffer = outputFormat.getByteBuffer("csd-0");
                        ByteBuffer decodeBuffer = decodeFmt.getByteBuffer("csd-0");
                        boolean isDiff;
                        if ((encodeBuffer == null && decodeBuffer != null)
                                || (encodeBuffer != null && decodeBuffer == null)
                                || (encodeBuffer != null && !encodeBuffer.equals(decodeBuffer))) {
                            Logger.log(CutSession.TAG, "csd-0 is different");
                            isDiff = true;
                        } else {
                            encodeBuffer = outputFormat.getByteBuffer("csd-1");
                            decodeBuffer = decodeFmt.getByteBuffer("csd-1");
                            if ((encodeBuffer == null && decodeBuffer != null)
                                    || (encodeBuffer != null && decodeBuffer == null)
                                    || (encodeBuffer != null && !encodeBuffer.equals(decodeBuffer))) {
                                Logger.log(CutSession.TAG, "csd-1 is different");
                                isDiff = true;
                            } else {
                                isDiff = false;
                            }
                        }

                        if (isDiff) {
                            outputFormat = decodeFmt;
                            preciseCut = false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 释放资源
     */
    private synchronized void releaseResources() {
        // It holds the same monitor as the decode and encode callbacks, so they never see a
        // half-released decoder or encoder. Listeners are detached before each release.
        if (speedChanger != null) {
            speedChanger.cancel();
            speedChanger = null;
        }
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }

        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }

        if (decoder != null) {
            decoder.setListener(null);
            decoder.release();
            decoder = null;
        }

        if (encoder != null) {
            encoder.setListener(null);
            encoder.stop();
            encoder = null;
        }

        if (muxer != null) {
            muxer.stop();
            muxer = null;
        }
    }
}
