/*
 * Robolectric tests that drive the recorder's notifications from a started home screen. Each test
 * finds a posted notification by id (201 for the controls, 202 for a finished recording, 203 for a
 * screenshot) and inflates its expanded layout into a throwaway view tree. It then reads the
 * buttons' labels and clicks them by text, as a user would in the shade. setUp mounts fake
 * external storage and starts HomeActivity before every test, and tearDown resets
 * PermissionManager so a grant from one test does not carry into the next. Asynchronous work is
 * waited out with the await and idle helpers shared from FloatingWindowManagerTest.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManagerTest.await;
import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManagerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreviewActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player.PlayerActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordController;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordControllerTest;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.ResultCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The recorder's notifications as the app posts them from its start, tapped as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {RecordControllerTest.InputSurfaceCodec.class, RecordControllerTest.FrameSource.class})
public class RecordNotificationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Shadow of the system NotificationManager, looked up in setUp; getNotification returns null
    // for an id that is not posted or was cancelled.
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The app saves to external storage, so the storage is reported as mounted and StatFs is
        // given 100000 total, free and available blocks, leaving room to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Running HomeActivity through setup to the resumed state is what posts the control
        // notification 201 the tests read; idle(500) lets its posted tasks run first.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
    }

    @After
    public void tearDown() {
        PermissionManager.reset();
    }

    @Test
    public void controlsFollowTheRecordingAndEachTapReachesTheRecorder() throws Exception {
        // Start needs the capture permission granted and the silent mic in place, or the recording
        // never begins.
        grant();
        // Labels come back left to right as the row lays them out, so the idle state is exactly
        // Start, Camera, End.
        assertEquals("[Start, Camera, End]", buttons(201).toString());
        tap(201, "Start");
        // The host's mic gives nothing: record without sound.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The notification is rebuilt when the recorder's state changes, so the test polls until
        // the new labels appear rather than reading them once.
        await(() -> buttons(201).toString().equals("[Pause, Stop, Camera]"));
        RecordController controller = RecordController.getInstance(app);
        assertTrue(controller.isRecording());

        tap(201, "Pause");
        await(() -> buttons(201).toString().equals("[Resume, Stop, Camera]"));
        assertTrue(controller.isPaused());
        tap(201, "Resume");
        await(() -> buttons(201).toString().equals("[Pause, Stop, Camera]"));
        assertFalse(controller.isPaused());
        // Stop brings the row back to the idle labels and ends the recording, which the controller
        // then reports.
        tap(201, "Stop");
        await(() -> buttons(201).toString().equals("[Start, Camera, End]"));
        assertFalse(controller.isRecording());
    }

    @Test
    public void aFinishedRecordingPostsItsResultAndAHeadsUpWindowWhoseWatchOpensThePlayer() throws Exception {
        // A real 1024-byte file under recordmaster on the mounted storage, so Watch has a path to
        // pass and Delete has something to remove.
        File video = new File(Environment.getExternalStorageDirectory(), "recordmaster/20240131_142501.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[1024]);
        RecordController controller = RecordController.getInstance(app);
        // Reports the recording as finished with that path, the way the recorder's own callback
        // would, which should post notification 202 and the heads-up window.
        controller.onFinished(0, video.getPath(), 3000);
        await(() -> notifications.getNotification(202) != null);
        assertEquals("[Watch, Share, Delete]", buttons(202).toString());
        View window = headsUp();
        assertNotNull(window);
        ViewGroup row = window.findViewById(R.id.buttons);
        assertEquals("Watch", ((TextView) row.getChildAt(0).findViewById(R.id.action_view)).getText().toString());

        // Tapping Watch should start PlayerActivity with the video's path as the "path" extra, and
        // take down both the window and notification 202.
        row.getChildAt(0).performClick();
        idle(100);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("path"));
        assertNull(headsUp());
        assertNull(notifications.getNotification(202));

        // The next recording shows the window again, which goes by itself after 5 s.
        controller.onFinished(0, video.getPath(), 3000);
        await(() -> headsUp() != null);
        // Worked timing: after 4900 ms the window is still there, and 100 ms more (5000 ms in all)
        // removes it.
        idle(4900);
        assertNotNull(headsUp());
        idle(100);
        assertNull(headsUp());

        // Its third button deletes the video.
        controller.onFinished(0, video.getPath(), 3000);
        await(() -> headsUp() != null);
        ((ViewGroup) headsUp().findViewById(R.id.buttons)).getChildAt(2).performClick();
        assertFalse(video.exists());
    }

    @Test
    public void aScreenshotIsSavedAsAJpegAndItsNotificationOpensThePreview() throws Exception {
        RecordController controller = RecordController.getInstance(app);
        // As the capture hands its picture to every listener of the recorder.
        ResultCallback forwarder = ReflectionHelpers.callConstructor(
                Class.forName(RecordController.class.getPackage().getName() + ".BitmapForwarder").asSubclass(ResultCallback.class),
                ReflectionHelpers.ClassParameter.from(RecordController.class, controller));
        // A capture that failed is told once, and nothing is saved.
        int toasts = ShadowToast.shownToastCount();
        // A null bitmap is how a failed capture reaches the forwarder.
        forwarder.onResult(null);
        // Whatever the failure set off in the background has run.
        ThreadPoolExecutor background = ReflectionHelpers.getStaticField(MainThreadPoster.class, "BACKGROUND");
        await(() -> background.getCompletedTaskCount() == background.getTaskCount());
        idle(100);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("The screenshot could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(notifications.getNotification(203));

        // A valid 36 by 64 ARGB bitmap should be written as exactly one file ending in _rmscr.jpg
        // in the screenshot directory and posted as notification 203.
        forwarder.onResult(Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        await(() -> notifications.getNotification(203) != null);
        assertEquals("[Delete, Share]", buttons(203).toString());
        String[] saved = new File(PathUtils.getScreenshotDir()).list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith("_rmscr.jpg"));

        // Sending contentIntent does what tapping the notification body does.
        notifications.getNotification(203).contentIntent.send();
        idle(100);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the saved file's full path as the first entry of its mediaItems
        // list.
        assertEquals(new File(PathUtils.getScreenshotDir(), saved[0]).getPath(), preview.getStringArrayListExtra("mediaItems").get(0));
    }

    @Test
    public void aShakeWhileRecordingStopsItOnlyWhenShakeIsOn() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow accelerometer is added to the SensorManager so the app has a sensor to register
        // its shake listener on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        grant();
        RecordController controller = RecordController.getInstance(app);
        controller.startRecord();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> buttons(201).toString().equals("[Pause, Stop, Camera]"));
        // One accelerometer event with 30 on the z axis; the same event is sent once with shake
        // off and once with it on, so only the setting differs.
        SensorEvent shake = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 30}).build();

        GuidanceSettings.setShakeEnabled(false);
        shadowOf(sensors).sendSensorEventToListeners(shake);
        // After 500 ms of idling with shake off, the recording must still be running.
        idle(500);
        assertTrue(controller.isRecording());
        GuidanceSettings.setShakeEnabled(true);
        shadowOf(sensors).sendSensorEventToListeners(shake);
        await(() -> !controller.isRecording());
    }

    @Test
    public void aLanguageChangeRebuildsTheControlsAndEndTakesThemAndTheBubbleDown() {
        // The current notification object is kept so the broadcast's effect can be checked by
        // identity, not by its content.
        Notification before = notifications.getNotification(201);
        // The language broadcast is sent through LocalBroadcastManager; the manager should answer
        // by posting a new Notification object under id 201.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.LANGUAGE_CHANGED"));
        idle(100);
        assertNotSame(before, notifications.getNotification(201));

        FloatingWindowManager bubble = FloatingWindowManager.getInstance(app);
        assertTrue(bubble.isCenterShowing());
        // End cancels notification 201 and hides the bubble, and getInstance then returns a new
        // FloatingWindowManager, so the old instance was let go.
        tap(201, "End");
        assertNull(notifications.getNotification(201));
        assertFalse(bubble.isCenterShowing());
        assertNotSame(bubble, FloatingWindowManager.getInstance(app));
    }

    /** The heads-up window over the screen, or null. */
    private View headsUp() {
        // Walks every view added through the shadow WindowManager and returns the first one
        // holding durec_cn_normal_layout, the heads-up layout.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.durec_cn_normal_layout) != null) {
                return view;
            }
        }
        return null;
    }

    // Reads the labels of the expanded notification's buttons in child order; expanded fails the
    // test first if that id has no notification.
    private List<String> buttons(int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup row = expanded(id).findViewById(R.id.buttons);
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i).findViewById(R.id.action_view)).getText().toString());
        }
        return texts;
    }

    /** Taps the notification's button with that text, as in the expanded shade. */
    private void tap(int id, String text) {
        // Clicks the first button whose text matches, then idles 100 ms so the click's handlers
        // run; when none match, the error lists the labels that are there.
        ViewGroup row = expanded(id).findViewById(R.id.buttons);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView button = row.getChildAt(i).findViewById(R.id.action_view);
            if (text.contentEquals(button.getText())) {
                button.performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + buttons(id));
    }

    // Applies bigContentView to a fresh FrameLayout parent, so each call builds a new view tree
    // from the notification as currently posted.
    private View expanded(int id) {
        Notification notification = notifications.getNotification(id);
        assertNotNull(notification);
        return notification.bigContentView.apply(app, new FrameLayout(app));
    }

    /** A granted screen capture permission and a mic that gives nothing, as on the host. */
    private static void grant() {
        RecordControllerTest.grant();
        // Every read from the mic returns -1, so the app gets no audio and asks whether to record
        // without sound, which the tests accept.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -1;
            }
        });
    }
}
