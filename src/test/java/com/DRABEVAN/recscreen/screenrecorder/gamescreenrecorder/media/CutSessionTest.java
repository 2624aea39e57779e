/*
 * Tests CutSession on a file that CutFixture registers. Each cut starts a session with a list of
 * (start ms, end ms) segments, then pumps the main looper through Events.await until onRelease
 * arrives. The listener events are checked for order and for arriving on the main thread. The
 * tests check which source samples are copied, how output times run on across segments, the rising
 * progress, cancelling part way, and an input the extractor cannot open.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A CutSession cutting a 10 s file (see CutFixture) as the trim editor drives it, copying frames
 * from key frames on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CutFixture.TimedExtractor.class, CutFixture.RecordingMuxer.class})
public class CutSessionTest {
    private final String input = new File(Environment.getExternalStorageDirectory(), "in.mp4").getPath();
    // The output folder is inside external storage; the session is expected to produce the file
    // there, and a cancel is expected to remove it.
    private final String output = new File(Environment.getExternalStorageDirectory(), "VideoEdit/out.mp4").getPath();
    private final Events events = new Events();

    @After
    public void openGate() {
        // The gate is static, so it is cleared after every test; otherwise a test that set it
        // would block writes in the tests after it.
        CutFixture.RecordingMuxer.gate = null;
    }

    /** Records each event, failing it when it comes off the main thread. */
    static class Events implements CutListener {
        final List<String> seen = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        boolean released;

        private void add(String event) {
            // Off the main thread an event is stored with a suffix instead of failing at once, so
            // the whole list comparison shows where it came from.
            seen.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread");
        }

        public void onStart() { add("start"); }
        /**
         * Progress goes in its own list and is not checked for thread, because the tests compare
         * only its values.
         */
        public void onProgress(int percent) { progress.add(percent); }
        public void onFinish(String path) { add("finish " + path); }
        public void onCancel() { add("cancel"); }
        public void onRelease() { add("release"); released = true; }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            // The session posts its events to the main looper, so this loop has to idle the looper
            // until onRelease, giving up after 20 s.
            while (!released && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
        }
    }

    private CutSession cut(List<Pair<Long, Long>> segments) throws InterruptedException {
        CutSession session = new CutSession(input, events);
        session.start(output, segments, false);
        events.await();
        return session;
    }

    @Test
    public void segmentsJoinIntoOneFileWithContinuousTimes() throws Exception {
        CutFixture.addVideo(input, 10000);
        // The second segment runs past the file's 10 s end.
        CutSession session = cut(Arrays.asList(new Pair<>(1000L, 2000L), new Pair<>(8000L, 20000L)));

        assertEquals(Arrays.asList("start", "finish " + output, "release"), events.seen);
        assertTrue(new File(output).isFile());
        // The second segment ends at the file's end: 1 s + 2 s.
        assertEquals(3000, session.totalDuration);
        // Copying starts at the key frame nearest each start (key frames every 3 s).
        List<Long> source = CutFixture.sourceMs(0);
        // Video copying starts at the key frame nearest each start: 0 for 1000 ms, so 0 to 1900 is
        // 20 samples; 9000 for 8000 ms, so 9000 to 9900 is 10 samples; 30 in all.
        assertEquals(30, source.size());
        assertEquals(Long.valueOf(0), source.get(0));
        assertEquals(Long.valueOf(1900), source.get(19));
        assertEquals(Long.valueOf(9000), source.get(20));
        assertEquals(Long.valueOf(9900), source.get(29));

        // Each segment runs on from the later track of the one before, 1 ms on.
        List<Long> video = CutFixture.outputUs(0);
        List<Long> audio = CutFixture.outputUs(1);
        // audioOfFirst ends as the number of audio writes from the first segment, whose source
        // times are all under 2000 ms.
        int audioOfFirst = 0;
        while (CutFixture.sourceMs(1).get(audioOfFirst) < 2000) {
            audioOfFirst++;
        }
        assertEquals(Long.valueOf(0), video.get(0));
        assertEquals(Long.valueOf(1900000), video.get(19));
        // The second segment starts 1000 µs after the later of the first segment's last video time
        // and last audio time, so neither track goes back in time.
        long next = Math.max(video.get(19), audio.get(audioOfFirst - 1)) + 1000;
        assertEquals(Long.valueOf(next), video.get(20));
        assertEquals(Long.valueOf(next), audio.get(audioOfFirst));
        assertEquals(Long.valueOf(next + 900000), video.get(29));

        // Progress is in percent of the 3 s, rising.
        List<Integer> sorted = new ArrayList<>(events.progress);
        Collections.sort(sorted);
        assertEquals(sorted, events.progress);
        assertTrue(events.progress.toString(), events.progress.get(events.progress.size() - 1) >= 95);
        assertTrue(events.progress.toString(), events.progress.get(events.progress.size() - 1) <= 100);
    }

    @Test
    public void audioOnlyInputStartsAtTheSegmentStart() throws Exception {
        CutFixture.addVideo(input, 10000);
        // The entry is replaced by the audio format alone, so track 0 is audio and no video key
        // frames are involved.
        CutFixture.TimedExtractor.FILES.put(input, new MediaFormat[]{CutFixture.TimedExtractor.FILES.get(input)[1]});
        cut(Arrays.asList(new Pair<>(2000L, 3000L)));

        assertEquals(Arrays.asList("start", "finish " + output, "release"), events.seen);
        // The audio sample nearest 2 s, up to the last one before 3 s.
        List<Long> audio = CutFixture.sourceMs(0);
        // 2,000,000 / 23219 gives index 86, which is 1,996,834 µs, or 1996 ms; the last sample
        // before 3 s is index 129, at 2,995,251 µs, or 2995 ms.
        assertEquals(Long.valueOf(1996), audio.get(0));
        assertEquals(Long.valueOf(2995), audio.get(audio.size() - 1));
    }

    @Test
    public void cancelDeletesTheOutput() throws Exception {
        CutFixture.addVideo(input, 10000);
        // With the gate shut, the first muxer write blocks, so cancel() surely comes while the cut
        // is still running.
        CutFixture.RecordingMuxer.gate = new CountDownLatch(1);
        CutSession session = new CutSession(input, events);
        session.start(output, Arrays.asList(new Pair<>(0L, 0L)), false);
        session.cancel();
        // Opening the gate lets the blocked write finish, so the session can see the cancel,
        // delete the output and release.
        CutFixture.RecordingMuxer.gate.countDown();
        events.await();

        assertEquals(Arrays.asList("start", "cancel", "release"), events.seen);
        assertFalse(new File(output).exists());
    }

    @Test
    public void unreadableInputOnlyReleases() throws Exception {
        // addVideo is not called, so setDataSource throws; the session reports only release,
        // leaves the duration at 0 and writes no file.
        CutSession session = cut(Arrays.asList(new Pair<>(0L, 5000L)));

        assertEquals(0, session.getDuration());
        assertEquals(Arrays.asList("release"), events.seen);
        assertFalse(new File(output).exists());
    }
}
