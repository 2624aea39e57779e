/*
 * Runs RecordController end to end on Robolectric with shadowed media. setUp mounts storage with
 * room, registers an audio encoder that copies every input buffer both to its output and to
 * encoded, and plugs in the Mic source, so the muxed file can be compared byte for byte with what
 * the encoder took. The controller reports to Events, which turns each callback into a text line
 * in a queue; await pumps the main looper while polling for a line, since recording runs on worker
 * threads. InputSurfaceCodec, FrameSource and SlowMuxer apply to every test here; some tests add
 * more shadows.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.AppStart;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup.NoSpaceDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.StorageUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records through RecordController as the floating window and the notification drive it. The
 * host's codec passes bytes through and its muxer writes them raw, so a video holds the audio PCM
 * the encoder took; the screen side is a codec input surface fed 25 frames a second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordControllerTest.InputSurfaceCodec.class, RecordControllerTest.FrameSource.class,
        RecordControllerTest.SlowMuxer.class})
public class RecordControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Collects the controller's callbacks; its lines queue is what await reads.
    private final Events events = new Events();
    // Every byte the audio encoder took, in order; written on the codec's thread inside a
    // synchronized block on itself.
    private final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
    // The volume whose free space ShadowStatFs reports; tests change its stats to simulate running
    // out.
    private final File storage = Environment.getExternalStorageDirectory();
    private RecordController controller;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Arguments are path, total, free and available blocks: 100000 available is plenty, while
        // 100 in later tests is too little.
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        // CodecConfig(4096, 4096, ...) sets input and output buffer sizes; the lambda is the
        // encoder itself and passes bytes through unchanged.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            byte[] bytes = new byte[in.remaining()];
            in.get(bytes);
            out.put(bytes);
            // Synchronized so bytes written from the codec thread are not interleaved with the
            // test's reads.
            synchronized (encoded) {
                encoded.write(bytes, 0, bytes.length);
            }
        }));
        ShadowAudioRecord.setSource(new Mic());
        // getInstance returns the shared controller; the listener is added per test and torn down
        // with release.
        controller = RecordController.getInstance(app);
        controller.addListener(events);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so each starts with a released controller and a
        // reset PermissionManager.
        controller.release();
        PermissionManager.reset();
    }

    @Test
    public void recordsPausesResumesAndSavesTheVideo() throws Exception {
        // A one-element array lets the anonymous receiver hand the path back to the test.
        String[] saved = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved[0] = intent.getStringExtra("key_video_path");
            }
        }, new IntentFilter("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED"));
        record();
        // Taken after the start event, so it marks the start of recording, not of the request.
        long started = System.currentTimeMillis();
        pass(300);
        // Audio is on unless turned off: the mic's sound, not silence.
        byte[] sound = encoded.toByteArray();
        // Mic fills every read with an odd byte value, so a last byte with its low bit set is mic
        // data; silence would be all zero.
        assertEquals(1, sound[sound.length - 1] & 1);
        controller.pauseRecord();
        await("pause");
        assertTrue(controller.isPaused());
        // Audio turned on while paused waits for the resume.
        controller.setAudioEnabled(true);
        // The 600 ms spent paused, subtracted from the wall time below.
        pass(600);
        controller.resumeRecord();
        await("resume");
        assertFalse(controller.isPaused());
        pass(300);
        controller.stopRecord();
        // Wall time from start to stop less the pause, e.g. 300 + 300 ms of recording plus
        // overhead.
        long recorded = System.currentTimeMillis() - started - 600;

        // The finished line splits into reason at index 1, path at 2 and duration at 3, so a path
        // with a space would break the indexes.
        String[] finished = await("finished").split(" ");
        // Reason 0 for a stop asked by the user, unlike reason 2 for low storage below.
        assertEquals("0", finished[1]);
        File video = new File(finished[2]);
        assertEquals(StorageUtils.getDisplayPath(), video.getParent());
        assertTrue(video.getName().endsWith(".mp4"));
        // All the codec put out is in the file in order, the last ones drained at the stop included.
        assertTrue(encoded.size() > 0);
        // The muxer shadow writes samples raw, so the file equals what the encoder took only if no
        // buffer was lost or reordered.
        assertArrayEquals(encoded.toByteArray(), Files.readAllBytes(video.toPath()));
        // One file in the folder: no temporary file is left beside the video.
        assertEquals(1, video.getParentFile().list().length);
        // The 600 ms pause is left out of the timestamps.
        long duration = Long.parseLong(finished[3]);
        // The duration must exceed the 300 ms recorded before the pause and stay within 300 ms of
        // the recorded wall time, which would fail if the pause were counted.
        assertTrue("duration " + duration + " of " + recorded, duration > 300 && duration < recorded + 300);
        ShadowLooper.idleMainLooper();
        // LocalBroadcastManager delivers on the main looper, hence the idle just before.
        assertEquals(video.getPath(), saved[0]);
    }

    @Test
    @Config(shadows = SwappedFrames.class)
    public void drawnFramesSetTheRecordedTime() throws Exception {
        record();
        pass(600);
        // Last value passed to onProgress after 600 ms of recording.
        long shown = events.recordedMs;
        controller.stopRecord();
        long duration = Long.parseLong(await("finished").split(" ")[3]);
        // At least 300 of the 600 ms must have been reported, and the final duration can't be
        // shorter than what was shown.
        assertTrue("shown " + shown, shown >= 300);
        assertTrue("duration " + duration, duration >= shown);
    }

    @Test
    public void aTurnOrALanguageChangeOfTheDeviceReachesTheRecorder() throws Exception {
        record();
        // The qualifier change alone doesn't notify anyone; onConfigurationChanged is called on
        // the application by hand.
        RuntimeEnvironment.setQualifiers("+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MediaScreenEncoder");
        // The encoder's latest log line records the rotation it took from the landscape turn.
        assertEquals("mNeedRotate:LANDSCAPE", logs.get(logs.size() - 1).msg);
        RuntimeEnvironment.setQualifiers("+de");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("locale de", await("locale"));
    }

    @Test
    public void showTouchesIsOnWhileRecording() throws Exception {
        AppSettings.getInstance(app).setShowTouches(true);
        record();
        // show_touches is 1 while recording with the setting on, and back to 0 once the recording
        // has finished.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_touches"));
        controller.stopRecord();
        await("finished");
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "show_touches"));
    }

    @Test
    public void audioOffRecordsSilence() throws Exception {
        // Turned off before start, so the encoder gets silence from the first buffer.
        controller.setAudioEnabled(false);
        record();
        pass(300);
        controller.stopRecord();
        byte[] bytes = Files.readAllBytes(new File(await("finished").split(" ")[2]).toPath());
        assertTrue(bytes.length > 0);
        // The file holds exactly what the encoder took, and each byte of it is zero.
        assertEquals(encoded.size(), bytes.length);
        for (byte b : bytes) {
            assertEquals(0, b);
        }
    }

    @Test
    public void busyMicAsksAndRecordsWithoutSound() throws Exception {
        // Every mic read fails with -1, as when another app holds the mic.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -1;
            }
        });
        grant();
        // Start then shows an alert; its positive button goes on without sound, and only then does
        // the start event come.
        controller.startRecord();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("start");
        pass(200);
        controller.stopRecord();
        assertTrue(new File(await("finished").split(" ")[2]).exists());
        // No audio buffer ever reached the encoder, yet a video file was still written.
        assertEquals(0, encoded.size());
    }

    @Test
    public void aFileThatCannotBeMadeEndsTheStartWithAnError() throws Exception {
        File folder = new File(StorageUtils.getDisplayPath());
        folder.getParentFile().mkdirs();
        // delete only removes the folder if it is empty; a plain file is then put in its place so
        // no video can be created inside.
        folder.delete();
        assertTrue(folder.createNewFile());
        grant();
        controller.startRecord();
        // The start fails with error 4 and the controller does not stay in the recording state.
        assertEquals("error 4", await("error"));
        assertFalse(controller.isRecording());
    }

    @Test
    public void discardLeavesNoFile() throws Exception {
        record();
        pass(200);
        controller.discardRecord();
        await("stop");
        assertFalse(controller.isRecording());
        // The muxer deletes its temporary file right after reporting the stop.
        File dir = new File(StorageUtils.getDisplayPath());
        // Waits up to 100 rounds of 10 ms, about 1 s, for the deletion on the muxer's thread.
        for (int i = 0; i < 100 && dir.list().length > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, dir.list().length);
    }

    @Test
    public void refusedPermissionReportsState2AndRestoresTheMic() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The mic starts muted, to see that start unmutes it and a refusal mutes it again.
        audio.setMicrophoneMute(true);
        // Returns 0 at once: the consent is still pending, but the mic is already unmuted.
        assertEquals(0, controller.startRecord());
        assertFalse(audio.isMicrophoneMute());

        Intent request = shadowOf(app).getNextStartedActivity();
        // The request intent opens PermissionActivity, which asks the system for consent with a
        // started-for-result activity.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The user refuses: a canceled result is handed back to the permission activity.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);

        // A refused consent is reported as state 2, with the mic muted again as before the start.
        assertEquals("state 2", await("state"));
        assertTrue(audio.isMicrophoneMute());
        assertFalse(controller.isRecording());
    }

    @Test
    public void fullStorageStartsNothing() {
        // Only 100 available blocks, so the storage check fails before anything starts.
        ShadowStatFs.registerStats(storage, 100000, 100, 100);
        // Start returns 3 and shows NoSpaceDialog; no permission activity is started and the
        // listener hears nothing.
        assertEquals(3, controller.startRecord());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoSpaceDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(events.lines.isEmpty());
    }

    @Test
    public void storageRunningLowStopsWithReason2() throws Exception {
        record();
        // Storage drops after the recording started, which stops it by itself with reason 2 while
        // keeping what was recorded.
        ShadowStatFs.registerStats(storage, 100000, 100, 100);
        String[] finished = await("finished").split(" ");
        assertEquals("2", finished[1]);
        assertTrue(new File(finished[2]).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {AppStart.ScreenReader.class, AppStart.ScreenProjection.class})
    public void screenshotTakesWhatTheScreenShows() throws Exception {
        // The red activity is what the AppStart shadows read as the screen.
        AppStart.shown = Robolectric.buildActivity(Activity.class).setup().get();
        AppStart.shown.getWindow().getDecorView().setBackgroundColor(Color.RED);
        grant();
        assertEquals(0, controller.startScreenCapture());
        await("screenshot");
        // The pixel at (10, 10) of the bitmap handed to onScreenshot.
        assertEquals(Color.RED, events.shot.getPixel(10, 10));
    }

    /**
     * Starts a recording with the screen capture permission already granted.
     */
    private void record() throws InterruptedException {
        // Start returns 0 and the start event must come before the test goes on.
        grant();
        assertEquals(0, controller.startRecord());
        await("start");
        assertTrue(controller.isRecording());
    }

    /**
     * Holds a granted screen capture permission, as after the user's consent.
     */
    public static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // A projection over a default IMediaProjection stub, put straight into PermissionManager
        // so start needs no consent activity.
        MediaProjection projection = new MediaProjection(app, new IMediaProjection.Default());
        projection.registerCallback(new MediaProjection.Callback() {
        }, null);
        PermissionManager.getInstance(app).projection = projection;
    }

    /**
     * Lets ms pass on the real clock and on the looper clock.
     */
    private void pass(long ms) throws InterruptedException {
        // Recording threads go by the real clock and posted work by the looper's, so both move in
        // 10 ms steps until ms of real time have passed.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private String await(String prefix) throws InterruptedException {
        // Within 10 s real time, pumps the looper 10 ms and polls the queue 10 ms each round;
        // lines that don't match are dropped, so awaiting "finished" discards a "stop" before it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            String line = events.lines.poll(10, TimeUnit.MILLISECONDS);
            if (line != null && line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no " + prefix + " within 10 s");
    }

    /**
     * A mic at about a real one's pace; each read holds one odd byte value, the next read the next.
     */
    public static class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Counts the reads; each read's fill value comes from it.
         */
        private int reads;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Read 0 fills with 1, read 1 with 3, and so on; past 127 reads the byte wraps but
            // 2k+1 stays odd.
            Arrays.fill(data, offset, offset + size, (byte) (2 * reads++ + 1));
            try {
                // About 5 ms per read keeps the pace near a real mic's; an interrupt only cuts the
                // wait short.
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
            // Always claims the whole requested size was read.
            return size;
        }
    }

    static class Events implements RecordListener {
        /**
         * A thread-safe queue, as callbacks can come from the recorder's threads while the test
         * polls.
         */
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        /**
         * volatile, so a write from any thread is seen by the test thread.
         */
        volatile long recordedMs;
        volatile Bitmap shot;

        public void onStart() { lines.add("start"); }
        public void onPause() { lines.add("pause"); }
        public void onResume() { lines.add("resume"); }
        public void onProgress(long recordedTime) { recordedMs = recordedTime; }
        public void onStop() { lines.add("stop"); }
        public void onFinished(int reason, String path, long duration) { lines.add("finished " + reason + " " + path + " " + duration); }
        public void onStateChanged(int state) { lines.add("state " + state); }
        public void onError(int code) { lines.add("error " + code); }
        public void onCancel() { }
        public void onScreenshot(Bitmap bitmap) { shot = bitmap; lines.add("screenshot"); }
        public void onLocaleChanged(Locale locale) { lines.add("locale " + locale); }
        public void onRecordUpdated() { }
        public void onRecordRestarting() { }
        public void onRotationChanged(int rotation, int angle) { }
    }

    /**
     * A codec with an input surface, whose end of input comes out as an end-of-stream buffer.
     */
    @Implements(MediaCodec.class)
    public static class InputSurfaceCodec extends ShadowMediaCodec {
        /**
         * Maps each input surface to the codec that made it; weak keys let dropped surfaces go,
         * and the map is synchronized since encoder threads use it.
         */
        static final Map<Object, MediaCodec> INPUTS = Collections.synchronizedMap(new WeakHashMap<Object, MediaCodec>());
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            // A Surface over a new SurfaceTexture stands in for the codec's input surface.
            Surface surface = new Surface(new SurfaceTexture(false));
            INPUTS.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // dequeueInputBuffer(-1) waits for a free buffer, then an empty one is queued with the
            // end-of-stream flag, which the codec passes out as an end-of-stream buffer.
            codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /**
     * EGL drawing into windows: each frame swapped into a codec's input surface comes out of that
     * codec as one sample.
     */
    @Implements(EGL14.class)
    public static class SwappedFrames extends ShadowEGL14 {
        /**
         * Maps each EGL surface back to the window it was made for, so a swap can find the codec
         * behind it.
         */
        private static final Map<EGLSurface, Object> WINDOWS = new ConcurrentHashMap<>();

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes, int offset) {
            // The surface's handle is the window's identity hash.
            EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                ReflectionHelpers.ClassParameter.from(long.class, (long) System.identityHashCode(window)));
            WINDOWS.put(surface, window);
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            // Null when the window isn't a codec input surface; then the swap just succeeds with
            // nothing queued.
            MediaCodec codec = InputSurfaceCodec.INPUTS.get(WINDOWS.get(surface));
            // A timeout of 0 doesn't wait: a frame drawn while all input buffers are busy is
            // dropped.
            int index = codec == null ? -1 : codec.dequeueInputBuffer(0);
            if (index >= 0) {
                codec.getInputBuffer(index).putLong(System.nanoTime());
                // Queues 8 bytes of nanoTime as the sample, with the presentation time in
                // microseconds.
                codec.queueInputBuffer(index, 0, 8, System.nanoTime() / 1000, 0);
            }
            return true;
        }
    }

    /**
     * The virtual display: a new frame every 40 ms once someone listens.
     */
    @Implements(SurfaceTexture.class)
    public static class FrameSource extends ShadowSurfaceTexture {
        @RealObject
        private SurfaceTexture texture;

        @Implementation
        protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
            // The handler must not be null; the runnable re-posts itself each time, so frames come
            // every 40 ms, 25 a second, for as long as the looper runs them.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFrameAvailable(texture);
                    handler.postDelayed(this, 40);
                }
            }, 40);
        }
    }

    /**
     * Writes slower than the mic delivers, so encoded audio waits in the codec, as behind a real one.
     */
    @Implements(MediaMuxer.class)
    public static class SlowMuxer extends ShadowMediaMuxer {
        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            try {
                // 15 ms per write against 5 ms per mic read, so encoded output backs up in the
                // codec and the stop must drain it.
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
            // Then writes the sample as the stock muxer shadow does.
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }
    }
}
