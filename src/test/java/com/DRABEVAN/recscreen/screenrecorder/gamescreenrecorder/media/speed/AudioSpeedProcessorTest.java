/*
 * Checks AudioSpeedProcessor at double speed on 1 s of a 440 Hz mono tone added to a
 * ShadowMediaExtractor track. The processor runs on its own thread and hands each output sample to
 * a callback, which copies the bytes and the time and then releases the sample. The test thread
 * waits on a latch that onEndOfStream counts down. The collected PCM is then checked for half the
 * length, an unchanged pitch measured by zero crossings, and output times that start at 5,000,000
 * µs.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's codecs pass bytes through, so the file's "AAC" track is 16-bit PCM here and so is
 * what comes out: 1 s of a 440 Hz tone.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSpeedProcessorTest {

    /**
     * Counts sign changes between neighbouring samples, with 0 counted as positive; a 440 Hz tone
     * has about 880 of them a second.
     */
    private static int zeroCrossings(short[] pcm) {
        int count = 0;
        for (int i = 1; i < pcm.length; i++) {
            if ((pcm[i - 1] < 0) != (pcm[i] < 0)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void doubleSpeedHalvesTheLengthAndKeepsThePitch() throws Exception {
        // 44,100 samples of a sine at amplitude 10000 are 1 s of 440 Hz at 44.1 kHz.
        short[] tone = new short[44100];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 44100));
        }
        // Native order is used both when writing and when reading the PCM, so the samples read
        // back the same on any host.
        ByteBuffer bytes = ByteBuffer.allocate(tone.length * 2).order(ByteOrder.nativeOrder());
        bytes.asShortBuffer().put(tone);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/tone.mp4"), format, bytes.array());

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final List<Long> times = new ArrayList<>();
        final CountDownLatch ended = new CountDownLatch(1);
        // The 5,000,000 here matches the first output time asserted below, and 2f matches the
        // double speed under test.
        AudioSpeedProcessor processor = new AudioSpeedProcessor("/tone.mp4", new SpeedParams(44100, 1, 5000000, 0, 2f));
        processor.setCallback(new SpeedChangeCallback() {
            public void onStart(AudioSpeedProcessor processor) { }
            public void onFormatChanged(AudioSpeedProcessor processor, MediaFormat format) { }
            public void onSampleReady(AudioSpeedProcessor processor, OutputSample sample) {
                // Only info.size bytes from info.offset belong to the sample; the buffer is read
                // before release() gives it back.
                byte[] data = new byte[sample.info.size];
                sample.buffer.position(sample.info.offset);
                sample.buffer.get(data);
                out.write(data, 0, data.length);
                times.add(sample.presentationTimeUs);
                sample.release();
            }
            public void onEndOfStream(AudioSpeedProcessor processor) {
                // As the cutter does, from the processor's own thread.
                processor.cancel();
                ended.countDown();
            }
            public void onError(AudioSpeedProcessor processor, Exception e) { }
        });
        // prepare() starts the processor; the latch then waits up to 20 s for the end of the
        // stream.
        assertTrue(processor.prepare());
        assertTrue(ended.await(20, TimeUnit.SECONDS));

        short[] result = new short[out.size() / 2];
        ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer().get(result);
        // Half of 44,100 samples is 22,050; a tolerance of 1100 (about 5%) allows for buffering at
        // the edges.
        assertEquals(22050, result.length, 1100);
        // Half the crossings of the input: the same 440 Hz over half the time.
        assertEquals(zeroCrossings(tone) / 2, zeroCrossings(result), 40);
        assertEquals(Long.valueOf(5000000), times.get(0));
        // The last time should be about 5,000,000 + 22,050 × 1,000,000 / 44,100 = 5,500,000 µs,
        // within 20 ms.
        assertEquals(5000000 + result.length * 1000000L / 44100, times.get(times.size() - 1), 20000);
    }
}
