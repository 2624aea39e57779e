/*
 * Drives FloatingWindowManager on a 360 by 640 dp xhdpi screen, 720 by 1280 px, as the user would
 * touch it. setUp mounts storage with room and starts HomeActivity, which puts up the bubble, then
 * takes the manager from getInstance. tap clicks and idles 500 ms; drag and touch send
 * MotionEvents as the bubble's window would get them; overlays lists the views the window manager
 * holds as application overlays. The codec and frame shadows from RecordControllerTest let a real
 * recording run.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordController;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordControllerTest;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera.CameraFloatingManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The record bubble as the home screen shows it, tapped and dragged as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {RecordControllerTest.InputSurfaceCodec.class, RecordControllerTest.FrameSource.class})
public class FloatingWindowManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FloatingWindowManager manager;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Lets the home screen's posted work, including showing the bubble, run.
        idle(500);
        manager = FloatingWindowManager.getInstance(app);
    }

    @After
    public void tearDown() {
        PermissionManager.reset();
    }

    @Test
    public void homeShowsTheBubbleATapOpensTheMenuOnceWithTheGuideAndAgainClosesIt() {
        // Only the bubble is an overlay before the first tap.
        assertEquals(1, overlays().size());
        assertEquals("REC", ((TextView) manager.centerView.contentView).getText().toString());
        // The default place: the right edge, halfway down.
        assertEquals(720 - 112, manager.centerView.getX());

        tap(manager.centerView.contentView);
        // The menu adds the four buttons as overlays of their own.
        assertTrue(manager.isMenuShowing());
        List<View> views = overlays();
        assertTrue(views.contains(manager.recordButton) && views.contains(manager.toggleButton)
                && views.contains(manager.cameraButton) && views.contains(manager.screenshotButton));
        // The first opening points the new user at the record button.
        View guide = find(GuidanceWindow.class);
        assertNotNull(guide);
        tap(guide);
        // A tap on the guide removes it.
        assertNull(find(GuidanceWindow.class));

        tap(manager.centerView.contentView);
        assertFalse(manager.isMenuShowing());
        // Closing the menu takes the buttons away and leaves the bubble alone.
        assertEquals(1, overlays().size());
        tap(manager.centerView.contentView);
        assertTrue(manager.isMenuShowing());
        // The menu opens again without the guide.
        assertNull(find(GuidanceWindow.class));
    }

    @Test
    public void recordPauseResumeAndStopGoThroughTheRecorder() throws Exception {
        // The same granted projection as RecordControllerTest.grant, so the record button needs no
        // consent.
        MediaProjection projection = new MediaProjection(app, new IMediaProjection.Default());
        projection.registerCallback(new MediaProjection.Callback() {
        }, null);
        PermissionManager.getInstance(app).projection = projection;
        // Every mic read fails, so start asks whether to record without sound.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -1;
            }
        });
        tap(manager.centerView.contentView);
        tap(manager.recordButton);
        // The host's mic gives nothing: record without sound.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final RecordController controller = RecordController.getInstance(app);
        // The record button turns to the pause icon once recording is running.
        await(() -> icon(manager.recordImage) == R.drawable.durec_float_rec_pause_selector);
        assertTrue(controller.isRecording());
        // While recording, the toggle button shows stop.
        assertEquals(R.drawable.durec_float_rec_stop_selector, icon(manager.toggleView));
        final TextView time = (TextView) manager.centerView.contentView;
        // The bubble's text becomes the recorded time, starting at 00:00.
        assertEquals("00:00", time.getText().toString());
        // The host's video codec puts nothing out, so the muxer tells no time: told here instead.
        controller.onProgress(61000);
        // 61000 ms shows as 01:01.
        assertEquals("01:01", time.getText().toString());

        tap(manager.centerView.contentView);
        tap(manager.recordButton);
        // Paused, the record button shows continue and the time is activated.
        await(() -> icon(manager.recordImage) == R.drawable.durec_float_rec_continue_selector);
        assertTrue(controller.isPaused());
        assertTrue(time.isActivated());
        // The tap is reported as a pause.
        List<String> events = ShadowLog.getLogsForTag("AnalyticsTracker").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(events.contains("floating_window / record_pause / menu"));
        // Only the pause is logged, not a resume.
        assertFalse(events.contains("floating_window / record_resume / menu"));

        tap(manager.centerView.contentView);
        tap(manager.recordButton);
        await(() -> icon(manager.recordImage) == R.drawable.durec_float_rec_pause_selector);
        assertFalse(controller.isPaused());

        tap(manager.centerView.contentView);
        tap(manager.toggleButton);
        // After the stop the record button is back to start, the bubble reads REC again and stays
        // shown.
        await(() -> icon(manager.recordImage) == R.drawable.durec_float_rec_start_selector);
        assertFalse(controller.isRecording());
        assertEquals("REC", time.getText().toString());
        assertTrue(manager.isCenterShowing());
        // Exactly one video file was saved in the display folder.
        assertEquals(1, new File(StorageUtils.getDisplayPath()).list().length);
    }

    @Test
    public void screenshotHidesTheBubbleUntilThePictureIsTaken() throws Exception {
        tap(manager.centerView.contentView);
        tap(manager.screenshotButton);
        // The bubble and the menu hide before the capture, so they are not in the picture.
        assertFalse(manager.centerView.isVisible());
        assertEquals(View.INVISIBLE, manager.recordButton.getVisibility());
        // The capture waits for the user's consent.
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Hands the manager's callback a picture directly, as the controller would once the
        // capture was done.
        manager.recordCallback.onScreenshot(Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        await(() -> manager.centerView.isVisible());
        // The menu buttons come back along with the bubble.
        assertEquals(View.VISIBLE, manager.recordButton.getVisibility());
    }

    @Test
    public void cameraButtonTogglesTheFrontCameraWindow() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One front-facing camera at id 0 for the camera window to open.
        ShadowCamera.addCameraInfo(0, front);
        tap(manager.centerView.contentView);
        tap(manager.cameraButton);
        assertTrue(CameraFloatingManager.getInstance(app).isShowing());
        // The camera window is an overlay holding a SurfaceView.
        assertTrue(find(SurfaceView.class) != null);
        // The camera button's icon shows on while the window is open, off once it closes.
        assertEquals(R.drawable.durec_float_camera_on_selector, icon(manager.cameraButton.getChildAt(0)));

        tap(manager.centerView.contentView);
        tap(manager.cameraButton);
        assertFalse(CameraFloatingManager.getInstance(app).isShowing());
        assertEquals(R.drawable.durec_float_camera_off_selector, icon(manager.cameraButton.getChildAt(0)));
    }

    @Test
    public void aDraggedBubbleDocksToTheNearestEdgeAndOneDroppedOnCloseQuits() {
        // Dropped with its top left at (100, 600), the bubble docks to the nearer side, x 0.
        drag(100, 600, 0);
        assertEquals(0, manager.centerView.getX());
        assertEquals(2, manager.centerView.getEdge());
        assertTrue(manager.isCenterShowing());

        // Held a moment, the close target shows at the bottom middle; dropped there, all goes.
        RecordController controller = manager.recordController;
        // The drop point is (354, 1106) in screen pixels, near the bottom middle of the 720 by
        // 1280 screen, after a 300 ms hold.
        drag(304, 1056, 300);
        assertTrue(overlays().isEmpty());
        // All overlays go, the manager drops its controller, nothing is recording, and getInstance
        // then makes a new manager.
        assertNull(manager.recordController);
        assertFalse(controller.isRecording());
        assertTrue(FloatingWindowManager.getInstance(app) != manager);
    }

    /** Drags the bubble's top left to (toX, toY), holding holdMs on the way. */
    private void drag(int toX, int toY, long holdMs) {
        View view = manager.centerView.contentView;
        int x = manager.centerView.getX();
        int y = manager.centerView.getY();
        // The touch lands 50 px into the bubble; the first move of 30 px on each axis comes before
        // the hold, so the hold happens while already dragging.
        touch(view, MotionEvent.ACTION_DOWN, x + 50, y + 50);
        touch(view, MotionEvent.ACTION_MOVE, x + 80, y + 80);
        idle(holdMs);
        // The same 50 px offset on the final move and release, so the bubble's top left ends up at
        // (toX, toY).
        touch(view, MotionEvent.ACTION_MOVE, toX + 50, toY + 50);
        touch(view, MotionEvent.ACTION_UP, toX + 50, toY + 50);
        // 1000 ms on the looper lets whatever the drop posted run.
        idle(1000);
    }

    /** A touch at the screen point x, y, as the bubble's window gets it. */
    private void touch(View view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Local coordinates are shifted by the bubble's position so the view sees the point
        // relative to itself, while the raw point stays on the screen.
        event.offsetLocation(-manager.centerView.getX(), -manager.centerView.getY());
        view.dispatchTouchEvent(event);
    }

    private List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only overlay windows count, which leaves out the home activity's own window.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }

    private View find(Class<?> window) {
        for (View view : overlays()) {
            // The guide is matched by the arrow view it holds; other windows by the class of the
            // overlay's root view.
            if (window == GuidanceWindow.class ? view.findViewById(R.id.arrow) != null : window.isInstance(view)) {
                return view;
            }
        }
        return null;
    }

    private static int icon(View view) {
        // The resource id the image view's drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view) {
        view.performClick();
        // 500 ms on the looper lets whatever the click posted run.
        idle(500);
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the recorder's threads and the main looper run until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms on the looper and 20 ms of real sleep, about 10 s, then
        // asserts the condition.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
