package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.io.IOException;
import java.util.List;

/**
 * Cuts one video through a MediaCutter on a worker thread and hands the cutter's events to a
 * CutListener on the main thread. Events of a cutter that is already released (a cut that failed
 * or was replaced by a new one) are dropped; onRelease always comes last.
 */
public class CutSession {
    static final String TAG = "CutSession";

    private static final int STARTED = 0, PROGRESS = 1, FINISHED = 2, CANCELLED = 3, RELEASED = 4;

    final String inputPath;

    /**
     * The input's bit rate, or 0 when unknown; the encoder then works one out.
     */
    final int bitRate;

    /**
     * The input's length in ms, where the cutter ends every segment.
     */
    final long durationMs;

    /**
     * The output's length in ms: the segments' lengths once ended at durationMs, added up.
     */
    long totalDuration;

    private final CutListener listener;

    private MediaCutter cutter;

    /**
     * Reads the input's length and bit rate; a file that cannot be read has length 0.
     */
    public CutSession(String inputPath, CutListener listener) {
        this.inputPath = inputPath;
        this.listener = listener;
        long duration = 0;
        long rate = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputPath);
            duration = readNumber(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            rate = readNumber(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no metadata in " + inputPath, e);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Logger.warn(TAG, "release", e);
            }
        }
        durationMs = duration;
        bitRate = (int) rate;
    }

    private static long readNumber(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    public long getDuration() {
        return durationMs;
    }

    /**
     * Cuts the segments, each a start and an end in ms (an end of 0 or less is the input's end),
     * into outPath in list order. With precise, a segment whose start is far from a key frame has
     * its first frames encoded again, so it starts where asked.
     */
    public synchronized void start(String outPath, List<Pair<Long, Long>> segmentsMs, boolean precise) {
        totalDuration = 0;
        for (Pair<Long, Long> segment : segmentsMs) {
            long end = segment.second <= 0 ? durationMs : Math.min(segment.second, durationMs);
            totalDuration += Math.max(end - Math.max(segment.first, 0), 0);
        }
        final MediaCutter started = new MediaCutter(this, outPath, segmentsMs, precise);
        cutter = started;
        new Thread(new Runnable() {
            @Override
            public void run() {
                started.run();
                releaseCutter(CutSession.this, started);
            }
        }, "MediaCutter").start();
    }

    /**
     * Ends the cut and deletes its output.
     */
    public synchronized void cancel() {
        if (cutter != null) {
            cutter.cancel();
        }
    }

    static void onCutStarted(CutSession session, MediaCutter cutter) {
        session.post(cutter, STARTED, 0, null);
    }

    static void onCutProgress(CutSession session, MediaCutter cutter, int progress) {
        session.post(cutter, PROGRESS, progress, null);
    }

    static void onCutFinished(CutSession session, MediaCutter cutter, String path) {
        session.post(cutter, FINISHED, 0, path);
    }

    static void onCutCancelled(CutSession session, MediaCutter cutter) {
        session.post(cutter, CANCELLED, 0, null);
    }

    /**
     * The cutter is done with; later events from it are dropped.
     */
    static void releaseCutter(CutSession session, MediaCutter cutter) {
        session.post(cutter, RELEASED, 0, null);
    }

    private void post(MediaCutter from, final int event, final int progress, final String path) {
        synchronized (this) {
            if (from != cutter) {
                return;
            }
            if (event == RELEASED) {
                cutter = null;
            }
        }
        MainThreadPoster.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case STARTED:
                        listener.onStart();
                        break;
                    case PROGRESS:
                        listener.onProgress(progress);
                        break;
                    case FINISHED:
                        listener.onFinish(path);
                        break;
                    case CANCELLED:
                        listener.onCancel();
                        break;
                    default:
                        listener.onRelease();
                }
            }
        });
    }
}
