/*
 * Supplies Robolectric shadows and setup for tests that cut video. addVideo registers a path with
 * one AVC and one AAC track, the duration the metadata retriever reports, and an AVC encoder, and
 * it clears the record of writes. TimedExtractor serves samples at fixed steps, writing each
 * sample's source time into its first 8 bytes; because the host codecs pass bytes through, that
 * time reaches the muxer unchanged. RecordingMuxer stores track, output time and that source time
 * for each write, and sourceMs and outputUs read those records back. Tests must call addVideo
 * before the code under test opens the path.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * What a cut needs from the device, for tests that use it as @Config shadows. The host's codecs
 * pass bytes through; an MP4 is stood in for by TimedExtractor, whose samples carry their own
 * source time in their first 8 bytes, and RecordingMuxer notes each written sample.
 */
public class CutFixture {
    /** A file of the given length: 10 video frames a second, a key frame every 3 s, 44.1 kHz audio. */
    public static void addVideo(String path, long durationMs) {
        // 10 frames per second matches the 100,000 µs video step in sampleUs.
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        for (MediaFormat format : new MediaFormat[]{video, audio}) {
            // MediaFormat keeps duration in µs, so 10,000 ms becomes 10,000,000; ended() compares
            // sample times against this value.
            format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
            // 64 bytes matches the size readSampleData reports, so input buffers sized from this
            // format hold a whole sample.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64);
        }
        TimedExtractor.FILES.put(path, new MediaFormat[]{video, audio});
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // An encoder with the video format and a flexible YUV color format has to be listed,
        // because part of a cut is encoded again.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(video).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // Clearing the writes here makes each test's records start empty.
        RecordingMuxer.WRITES.clear();
    }

    /** The source times (ms) of the samples written to the track, in order. */
    public static List<Long> sourceMs(int track) {
        return column(track, 2);
    }

    /** The output times (µs) of the samples written to the track (0 video, 1 audio), in order. */
    public static List<Long> outputUs(int track) {
        return column(track, 1);
    }

    /**
     * write[0] is the track, write[1] the output time in µs and write[2] the source time in µs.
     */
    private static List<Long> column(int track, int column) {
        List<Long> values = new ArrayList<>();
        // Iterating a Collections.synchronizedList needs a lock on the list itself, or a muxer
        // thread adding writes could break the loop.
        synchronized (RecordingMuxer.WRITES) {
            for (long[] write : RecordingMuxer.WRITES) {
                if (write[0] == track) {
                    // Source times are divided by 1000 into ms, so 4,600,000 µs is recorded as
                    // 4600.
                    values.add(column == 2 ? write[2] / 1000 : write[1]);
                }
            }
        }
        return values;
    }

    @Implements(MediaExtractor.class)
    public static class TimedExtractor {
        /**
         * Maps a path to its track formats; a path missing from this map counts as unreadable.
         */
        static final Map<String, MediaFormat[]> FILES = new HashMap<>();
        private MediaFormat[] tracks;
        private MediaFormat track;
        private int index;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            tracks = FILES.get(path);
            if (tracks == null) {
                // This IOException is how tests make input unreadable: they simply never call
                // addVideo for the path.
                throw new IOException("not a video: " + path);
            }
        }

        @Implementation
        protected int getTrackCount() {
            return tracks.length;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int i) {
            // A new MediaFormat is built from the stored one each time, so the caller can change
            // it without changing FILES.
            return new MediaFormat(tracks[i]);
        }

        @Implementation
        protected void selectTrack(int i) {
            track = tracks[i];
        }

        private boolean isVideo() {
            return track.getString(MediaFormat.KEY_MIME).startsWith("video/");
        }

        private long sampleUs() {
            // Video moves 100,000 µs per sample; audio moves 1024000000 / 44100 = 23219 µs per
            // sample after integer division.
            return isVideo() ? 100000 : 1024000000L / 44100;
        }

        private int keyInterval() {
            // A key frame every 30 video samples is every 3 s; every audio sample is a sync
            // sample.
            return isVideo() ? 30 : 1;
        }

        private boolean ended() {
            // A sample counts as past the end once its time reaches the duration: with 10 s of
            // video, index 100 (10,000,000 µs) is past it.
            return index * sampleUs() >= track.getLong(MediaFormat.KEY_DURATION);
        }

        @Implementation
        protected long getSampleTime() {
            // -1 after the end matches what MediaExtractor returns when no samples are left.
            return ended() ? -1 : index * sampleUs();
        }

        @Implementation
        protected int getSampleFlags() {
            return index % keyInterval() == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            if (ended()) {
                return -1;
            }
            // clear() resets position and limit so the absolute putLong at the offset fits; after
            // that, position and limit mark the 64 bytes of the sample.
            buffer.clear();
            buffer.putLong(offset, getSampleTime());
            buffer.position(offset).limit(offset + 64);
            return 64;
        }

        @Implementation
        protected boolean advance() {
            index++;
            return !ended();
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // For 8000 ms of video: at = 80, before = 60, after = 90; CLOSEST_SYNC takes 90,
            // because 1000 ms is less than 2000 ms. At 4500 ms both are 1500 ms away, and the tie
            // falls to before (30).
            int at = (int) (timeUs / sampleUs());
            int before = at - at % keyInterval();
            int after = at % keyInterval() == 0 ? at : before + keyInterval();
            if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
                index = after;
            } else if (mode == MediaExtractor.SEEK_TO_CLOSEST_SYNC && after * sampleUs() - timeUs < timeUs - before * sampleUs()) {
                index = after;
            } else {
                index = before;
            }
        }

        @Implementation
        protected void release() {
        }
    }

    /** Notes track, output time and source time of each write; with a gate set, writes wait for it. */
    @Implements(MediaMuxer.class)
    public static class RecordingMuxer extends ShadowMediaMuxer {
        /**
         * Writes come from the cutting thread while tests read them, so the list is synchronized.
         */
        static final List<long[]> WRITES = Collections.synchronizedList(new ArrayList<long[]>());
        /**
         * volatile so that a gate set or cleared on the test thread is seen by the writing thread.
         */
        static volatile CountDownLatch gate;

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            // The source time is read from the first 8 bytes of the sample, where readSampleData
            // put it.
            WRITES.add(new long[]{track, timeUs, data.getLong(offset)});
            try {
                // With a gate set, every write blocks until it opens; an interrupt just lets the
                // write go on.
                if (gate != null) {
                    gate.await();
                }
            } catch (InterruptedException ignored) {
            }
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }
    }
}
