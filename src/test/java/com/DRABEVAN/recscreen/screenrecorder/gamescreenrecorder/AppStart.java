/*
 * Runs the app under Robolectric as a scripted user session. start prepares fake storage, camera,
 * mic, encoder and sample media, launches SplashActivity, then walks the -Dclick entries: a tap,
 * "rotate" or "restart". follow chains each activity the app starts and pushes the starters on a
 * stack, which back pops when a screen finishes. show waits, prints texts, toasts, notifications
 * and overlays, and writes PNGs. The nested shadows share state through static maps (file
 * durations, reader surfaces, the shown activity), so recorded files read back with their length
 * and captures show the current screen.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordControllerTest;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.CutFixture;
import com.pelrabex.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCompatibility;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user would: opens the launcher activity under Robolectric, follows each
 * activity it starts and taps the views given in -Dclick; saves a PNG of each screen under
 * target/screens/ and prints the texts shown. The options are in README.md. Not a test: run it
 * with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
    shadows = {RecordControllerTest.InputSurfaceCodec.class, RecordControllerTest.FrameSource.class, AppStart.TargetSdkRules.class,
        CutFixture.TimedExtractor.class, RecordControllerTest.SwappedFrames.class, AppStart.WrittenVideos.class,
        AppStart.VideoReader.class, AppStart.ScreenReader.class, AppStart.ScreenProjection.class})
public class AppStart {
    /** The activity on the screen. */
    public static volatile Activity shown;
    // Counts the screens shown, so each PNG name starts with a growing number, such as
    // "3-HomeActivity".
    private int screens;
    // The last toast already printed; a toast still latest on a later screen is not printed again.
    private Toast toast;
    // SurfaceViews that already have their surface, so each view's callbacks fire only the first
    // time it is met.
    private final Set<View> surfaces = new HashSet<>();
    // Activities that started the current one, newest on top; back pops one to hand it the
    // finished activity's result.
    private final Deque<Activity> started = new ArrayDeque<>();
    // The controller of each launched activity, needed to rotate that activity or to close them
    // all on restart.
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Test
    public void start() throws Exception {
        // The device's storage, as the host's disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The host's directory that Robolectric uses as external storage.
        File storage = Environment.getExternalStorageDirectory();
        // StatFs gets the host disk's real counts in 4096-byte blocks, so the app's free-space
        // checks see the host's free space.
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / 4096), (int) (storage.getFreeSpace() / 4096),
            (int) (storage.getUsableSpace() / 4096));
        // The device's front camera, mic and audio encoder.
        Camera.CameraInfo front = new Camera.CameraInfo();
        // Registered as camera id 0, so the app finds a front camera.
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The mic samples come from the Mic source.
        ShadowAudioRecord.setSource(new RecordControllerTest.Mic());
        // The AAC encoder copies each input buffer unchanged to its output; both buffers are 4096
        // bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // Integer.getInteger reads -Dvideos; when it is missing or not a number the result is 0,
        // and no files are placed.
        placeVideos(Integer.getInteger("videos", 0));
        placeScreenshots(Integer.getInteger("screenshots", 0));
        // Saved so that restart can restore the device locale after the app changes it.
        Locale device = Locale.getDefault();
        Activity activity = follow(launch(SplashActivity.class, null));
        // An empty -Dclick splits into one empty entry, which is skipped, so the app is only
        // launched and shown.
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            if (text.trim().equals("rotate")) {
                activity = rotate(activity);
                continue;
            }
            if (text.trim().equals("restart")) {
                activity = restart(device);
                continue;
            }
            // Searches overlays first, then a showing dialog or popup, then the activity; the
            // "@name" and "shade:" forms are handled inside find.
            View view = find(activity, text.trim());
            if (view == null) {
                System.out.println("== no view shows \"" + text.trim() + "\"");
                // The rest of the entries are not tried.
                break;
            }
            System.out.println("== tap \"" + text.trim() + "\"");
            // A text often sits in a child that is not clickable, inside the row that handles the
            // tap. The walk climbs to the nearest clickable ancestor, or stops at the root.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            // Only views built by shade carry a Notification tag.
            if (view.getTag() instanceof Notification) {
                // A tap on a notification's body sends its content intent.
                ((Notification) view.getTag()).contentIntent.send();
            } else {
                view.performClick();
            }
            // Runs the work the tap posted before follow looks for new activities.
            ShadowLooper.idleMainLooper();
            activity = follow(activity);
            // When the screen finished itself and some activity started it, the run returns to
            // that starter with the result.
            if (activity.isFinishing() && !started.isEmpty()) {
                activity = back(activity);
            }
        }
    }

    private Activity launch(Class<? extends Activity> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; the controller is kept under
        // its activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Turns the device between portrait and landscape: the app hears of the new configuration and
     * the screen's activity is built again, as the host does.
     */
    private Activity rotate(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The new orientation is the opposite of the current one: from portrait, land is true and
        // "+land" is applied.
        boolean land = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        System.out.println("== turn the device to " + (land ? "landscape" : "portrait"));
        // The "+" form changes only the orientation qualifier and keeps the size and density.
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        // Read after setQualifiers, so it holds the new orientation.
        Configuration config = app.getResources().getConfiguration();
        // The application hears of the change before the activity does.
        app.onConfigurationChanged(config);
        ActivityController<? extends Activity> controller = controllers.get(activity);
        // configurationChange may rebuild the activity, so the controller's activity can be a new
        // object; it is stored again under that object.
        controller.configurationChange(config).visible();
        controllers.put(controller.get(), controller);
        return follow(controller.get());
    }

    /**
     * Ends the app as the end of its process does (its activities close, what lives for the
     * process goes) and starts it again from the launcher, with its stored data kept and the
     * device's locale back.
     */
    private Activity restart(Locale device) throws Exception {
        System.out.println("== end the app and start it again");
        for (ActivityController<? extends Activity> controller : controllers.values()) {
            // close() takes each activity through pause, stop and destroy.
            controller.close();
        }
        controllers.clear();
        // Cleared so that no later back returns to an activity of the ended app.
        started.clear();
        TestDuRecorderApplication app = (TestDuRecorderApplication) RuntimeEnvironment.getApplication();
        // The test application's end-of-test hook stands for the end of the process here; files on
        // disk stay.
        app.afterTest(null);
        // Drains the queued start intents, so nothing the closed activities asked for is followed
        // after the relaunch.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Screens asked for by the ended app do not open.
        }
        // Both the JVM default and the app's resources get the saved locale back, since the app
        // may read either.
        Locale.setDefault(device);
        Configuration config = app.getResources().getConfiguration();
        config.setLocale(device);
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
        // onCreate runs again on the same application object, as a new process would.
        app.onCreate();
        return follow(launch(SplashActivity.class, null));
    }

    /** Hands the result of the finished activity to the one that started it, and follows that one. */
    private Activity back(Activity finished) throws Exception {
        // The finished activity's result code and intent are read from its shadow.
        ShadowActivity result = shadowOf(finished);
        Activity activity = started.pop();
        System.out.println("== back to " + activity.getClass().getSimpleName() + " with result " + result.getResultCode()
            + (result.getResultIntent() == null ? "" : " " + result.getResultIntent().getExtras()));
        // receiveResult delivers onActivityResult to the starter, with the finished activity's
        // intent as the request it answers.
        shadowOf(activity).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        return follow(activity);
    }

    /** Video files of 1, 2, ... MB and 30, 60, ... s, the last one the newest, with tracks a trim can cut. */
    private static void placeVideos(int count) throws Exception {
        // The first record path is where the app lists recordings.
        File dir = new File(PathUtils.getRecordPaths()[0]);
        dir.mkdirs();
        for (int i = 1; i <= count; i++) {
            File file = new File(dir, "record_" + i + ".mp4");
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength sizes file i to i MB without writing data; file 3 is 3145728 bytes.
                out.setLength(i * 1048576L);
            }
            // Each file is one hour older than the next. With count 3, file 1 is two hours old and
            // file 3 is stamped now.
            file.setLastModified(System.currentTimeMillis() - (count - i) * 3600000L);
            // Durations are i * 30000 ms, so file 2 lasts 60000 ms.
            describe(file.getPath(), i * 30000);
        }
    }

    /** Tells the metadata retriever, the player and the extractor the video's length. */
    private static void describe(String path, long durationMs) {
        // CutFixture takes the length for its extractor; the player shadow gets it as MediaInfo
        // with no preparation delay.
        CutFixture.addVideo(path, durationMs);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /**
     * Screenshots 1, 2, ... of one long page scrolled down, each overlapping the next by half and
     * mostly of its own colour, the last one the newest.
     */
    private static void placeScreenshots(int count) throws Exception {
        File dir = new File(PathUtils.getScreenshotDirs()[0]);
        dir.mkdirs();
        // The fixed seed 1 makes the brightness noise, and so the PNGs, the same on every run.
        Random random = new Random(1);
        // One colour per row of a page tall enough for count screenshots of 640 rows that start
        // 320 rows apart. With count 2 the page has rows 0-959.
        int[] page = new int[(count + 1) * 320];
        for (int y = 0; y < page.length; y++) {
            // Integer division makes the hue step once every 320 rows, offset by 160. Rows 0-159
            // have hue 0, rows 160-479 hue 100, rows 480-799 hue 200. Only the brightness varies
            // from row to row.
            page[y] = Color.HSVToColor(new float[]{(y + 160) / 320 * 100 % 360, 0.6f, 0.7f + random.nextFloat() * 0.3f});
        }
        for (int i = 1; i <= count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            int[] row = new int[360];
            for (int y = 0; y < 640; y++) {
                // Screenshot i starts at page row (i - 1) * 320, where the previous screenshot's
                // lower half begins.
                Arrays.fill(row, page[(i - 1) * 320 + y]);
                bitmap.setPixels(row, 0, 360, 0, y, 360, 1);
            }
            File file = new File(dir, "screenshot_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Same one-hour spacing as the videos, with the last screenshot the newest.
            file.setLastModified(System.currentTimeMillis() - (count - i) * 3600000L);
        }
    }

    /** Shows the given activity, then each one it starts in turn; returns the last. */
    private Activity follow(Activity activity) throws Exception {
        show(activity);
        Intent next;
        // Each call consumes one queued intent, so each started activity is handled once.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are printed and not followed.
            if (next.getComponent() == null) {
                System.out.println("== started " + next);
                continue;
            }
            // A component in another package is taken as the capture consent screen; its starter
            // receives RESULT_OK and a projection binder.
            if (!next.getComponent().getPackageName().equals(activity.getPackageName())) {
                // The system's screen capture consent: the user taps "Start now".
                System.out.println("== system screen " + next.getComponent().getShortClassName() + ": Start now");
                Binder projection = new Binder();
                // attachInterface makes the binder answer queryLocalInterface with a default
                // IMediaProjection.
                projection.attachInterface(new IMediaProjection.Default(), IMediaProjection.Stub.DESCRIPTOR);
                Intent data = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, data);
                continue;
            }
            // -Dtab picks the home screen's tab; parseInt throws on a value that is not a number.
            if (next.getComponent().getClassName().endsWith(".main.HomeActivity") && System.getProperty("tab") != null) {
                next.putExtra("tab", Integer.parseInt(System.getProperty("tab")));
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // A starter that is finishing is not pushed, so back never returns to a closed screen.
            if (!activity.isFinishing()) {
                started.push(activity);
            }
            activity = launch(type, next);
            show(activity);
        }
        return activity;
    }

    private void show(Activity activity) throws Exception {
        shown = activity;
        // Surfaces are created before the waiting loop, so their users can start drawing during
        // it.
        createSurfaces(activity.getWindow().getDecorView());
        // Lets background work (loading lists) finish and post its results, and half a second pass.
        // Files the app had scanned are announced as the device's media store does.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 25 ms on the looper's clock, plus 25 ms of real sleep for
            // background threads: half a second in all.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            // Any scan since the last round leads to one change notification on the images URI, so
            // observers of the store reload.
            if (!ShadowMediaScannerConnection.getSavedPaths().isEmpty()) {
                ShadowMediaScannerConnection.reset();
                activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            }
        }
        // The showing dialog or popup when there is one, else the activity window.
        View root = topView(activity);
        String name = (++screens) + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
        print(root);
        if (Settings.System.getInt(activity.getContentResolver(), "show_touches", 0) == 1) {
            System.out.println("   the screen shows touches");
        }
        // Compared by identity, so a new toast with the same text is still printed.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Notifications are laid out at the screen's width, so their PNGs match it.
        List<View> shade = shade(root.getWidth());
        for (View notification : shade) {
            System.out.println("   in the notification shade:");
            print(notification);
        }
        for (View overlay : overlays()) {
            if (overlay == root) {
                continue;
            }
            System.out.println("   over the screen at " + ((WindowManager.LayoutParams) overlay.getLayoutParams()).x + ","
                + ((WindowManager.LayoutParams) overlay.getLayoutParams()).y + ": " + overlay.getClass().getSimpleName());
            print(overlay);
        }
        // A window that is not laid out has zero size and gets no PNG; createBitmap rejects a zero
        // size.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = screen(root);
            // Relative to the working directory the run starts in.
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            for (int i = 0; i < shade.size(); i++) {
                // Each notification is drawn on white at its measured height, as the full width.
                bitmap = Bitmap.createBitmap(root.getWidth(), shade.get(i).getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                shade.get(i).draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(dir, name + "-shade" + (i + 1) + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /** The window's view with the windows over it, as the screen shows them. */
    private static Bitmap screen(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The base window is drawn first; overlays follow in window manager order, so later ones
        // cover earlier ones.
        root.draw(canvas);
        for (View overlay : overlays()) {
            if (overlay == root) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
            canvas.save();
            // Layout params x and y are used as offsets from the top-left corner; gravity is not
            // applied.
            canvas.translate(params.x, params.y);
            if (overlay instanceof SurfaceView) {
                // The front camera's picture, plain dark grey.
                canvas.clipRect(0, 0, overlay.getWidth(), overlay.getHeight());
                canvas.drawColor(Color.DKGRAY);
            }
            overlay.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** The posted notifications, expanded as the notification shade shows them, that wide. */
    private static List<View> shade(int width) {
        Context app = RuntimeEnvironment.getApplication();
        List<View> views = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // The expanded view is preferred over the collapsed one; a notification with neither
            // is left out.
            RemoteViews remote = notification.bigContentView != null ? notification.bigContentView : notification.contentView;
            if (remote != null) {
                View view = remote.apply(app, new FrameLayout(app));
                // Width fixed and height unbounded, so each view takes its natural height.
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                view.layout(0, 0, width, view.getMeasuredHeight());
                // The tag lets start send the content intent when this view is tapped.
                view.setTag(notification);
                views.add(view);
            }
        }
        return views;
    }

    /** Gives each new SurfaceView its surface, as a device does once the view is on screen. */
    private void createSurfaces(View view) {
        // add returns false for a view already seen, so its callbacks do not fire twice.
        if (view instanceof SurfaceView && surfaces.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                // Each registered callback gets surfaceCreated with the fake holder.
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The windows shown over other apps (the record bubble, its menu ...), the top one last. */
    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only application-overlay windows count; every other window type in the list is
            // skipped.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }

    /** The view to tap: in the top overlay window that shows it, else in the showing dialog or screen. */
    private static View find(Activity activity, String text) {
        if (text.startsWith("shade:")) {
            // Width 0 is enough, because only texts and ids are searched. The six characters of
            // "shade:" are stripped.
            for (View notification : shade(0)) {
                // A fresh counter per window, so the N of "@name:N" restarts in each one.
                View view = find(notification, text.substring(6), new int[1]);
                if (view != null) {
                    return view;
                }
            }
            return null;
        }
        List<View> overlays = overlays();
        // Searched top first, so a text present both in a menu and in the bubble below it resolves
        // to the menu.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            View view = find(overlays.get(i), text, new int[1]);
            if (view != null) {
                return view;
            }
        }
        return find(topView(activity), text, new int[1]);
    }

    private static View topView(Activity activity) {
        // A showing dialog wins over a popup, which wins over the activity window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return activity.getWindow().getDecorView();
    }

    private static void print(View view) {
        // A hidden view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ImageView && icon((ImageView) view) != 0) {
            System.out.println("   [@" + view.getResources().getResourceEntryName(icon((ImageView) view)) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The resource of an image without an id, as a name to tap it by; 0 for none. */
    private static int icon(ImageView view) {
        // A negative created-from id becomes 0.
        return view.getDrawable() == null ? 0 : Math.max(0, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The shown view with the text, or, for "@name" ("@name:N"), the first (Nth) shown view with the id (or image) name. */
    private static View find(View view, String text, int[] seen) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text; a partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // For "@play:2", id is ["play", "2"]. For plain text the split result goes unused, because
        // the test below needs "@".
        String[] id = text.substring(1).split(":");
        // A view's own id wins; an ImageView without one falls back to its drawable's resource.
        int res = view.getId() > 0 ? view.getId() : view instanceof ImageView ? icon((ImageView) view) : 0;
        // The shared counter rises only on a name match. With "@play:2", the first match makes it
        // 1 and is passed over, and the second match returns.
        if (text.startsWith("@") && res > 0 && view.getResources().getResourceEntryName(res).equals(id[0])
                && ++seen[0] == (id.length > 1 ? Integer.parseInt(id[1]) : 1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's muxer: notes the span of the samples written to each file, under the file's
     * identity, which a move keeps.
     */
    @Implements(MediaMuxer.class)
    public static class WrittenVideos extends ShadowMediaMuxer {
        /**
         * Length in ms, keyed by the file's identity, which VideoReader looks up; a rename keeps
         * the key.
         */
        static final Map<Object, Long> DURATIONS = new ConcurrentHashMap<>();
        /**
         * Path and sample span for each native muxer handle, held until stop.
         */
        private static final Map<Long, String> PATHS = new ConcurrentHashMap<>();
        private static final Map<Long, long[]> SPANS = new ConcurrentHashMap<>();
        @RealObject
        private MediaMuxer muxer;

        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            super.__constructor__(path, format);
            // The handle the superclass constructor set is the one the static native methods
            // receive, so it keys both maps.
            long key = ReflectionHelpers.getField(muxer, "mNativeObject");
            PATHS.put(key, path);
            // Starts with min at MAX_VALUE and max at MIN_VALUE, so the first sample sets both.
            SPANS.put(key, new long[]{Long.MAX_VALUE, Long.MIN_VALUE});
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            long[] span = SPANS.get(muxer);
            span[0] = Math.min(span[0], timeUs);
            span[1] = Math.max(span[1], timeUs);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }

        @Implementation
        protected static void nativeStop(long muxer) {
            ShadowMediaMuxer.nativeStop(muxer);
            long[] span = SPANS.remove(muxer);
            Object file = fileKey(PATHS.remove(muxer));
            // A muxer that wrote no sample keeps span[1] < span[0] and records nothing; a file
            // with no readable identity records nothing either.
            if (span[1] >= span[0] && file != null) {
                // Microseconds to milliseconds: samples from 0 to 5000000 µs give 5000 ms, first
                // to last timestamp.
                DURATIONS.put(file, (span[1] - span[0]) / 1000);
            }
        }
    }

    /**
     * The device's media framework reading a file its muxer wrote: the length of its samples and
     * a plain frame. A file opened by descriptor is read as its path.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class VideoReader extends ShadowMediaMetadataRetriever {
        /**
         * Paths already passed to describe, so each file is registered only once.
         */
        private static final Set<String> DESCRIBED = ConcurrentHashMap.newKeySet();
        /**
         * Whether the current source is a file that WrittenVideos saw stop.
         */
        private boolean written;

        @Implementation
        protected void setDataSource(String path) {
            Object file = fileKey(path);
            Long duration = file == null ? null : WrittenVideos.DURATIONS.get(file);
            written = duration != null;
            // describe also gives the length to the player and to the extractor, so all three
            // agree.
            if (written && DESCRIBED.add(path)) {
                describe(path, duration);
            }
            super.setDataSource(path);
        }

        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            try {
                // Resolves the descriptor's int through /proc/self/fd to the host path it points
                // to.
                setDataSource(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"))).toString());
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // Any other file gets the superclass's frame.
            if (!written) {
                return super.getFrameAtTime(timeUs, option);
            }
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            return frame;
        }
    }

    /**
     * The device's image reader, as the host's native one, but for its latest image: the host
     * gives an image as often as asked, so the latest is the next one.
     */
    @Implements(value = ImageReader.class, callNativeMethodsByDefault = true, isInAndroidSdk = false)
    public static class ScreenReader extends ShadowNativeImageReader {
        /**
         * Every reader's surface, so ScreenProjection can tell which displays capture into a
         * reader.
         */
        static final Set<Surface> SURFACES = ConcurrentHashMap.newKeySet();
        @RealObject
        private ImageReader reader;

        @Implementation
        protected Surface getSurface() {
            Surface surface = super.getSurface();
            SURFACES.add(surface);
            return surface;
        }

        @Implementation
        protected Image acquireLatestImage() {
            return reader.acquireNextImage();
        }
    }

    /**
     * The device's screen capture: a virtual display on an image reader's surface gets what the
     * screen shows.
     */
    @Implements(MediaProjection.class)
    public static class ScreenProjection {
        @RealObject
        private MediaProjection projection;

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                VirtualDisplay.Callback callback, Handler handler) {
            // The Direct reflector runs the real createVirtualDisplay and bypasses this shadow.
            VirtualDisplay display = Reflector.reflector(Projection.class, projection).createVirtualDisplay(name, width, height, dpi,
                flags, surface, callback, handler);
            // Only a display on a reader surface gets a frame: the shown activity's screen, drawn
            // once when the display is created.
            if (ScreenReader.SURFACES.contains(surface)) {
                Canvas canvas = surface.lockHardwareCanvas();
                // Drawn at 0,0 without scaling, whatever width and height the display was given.
                canvas.drawBitmap(screen(shown.getWindow().getDecorView()), 0, 0, null);
                surface.unlockCanvasAndPost(canvas);
            }
            return display;
        }

        @ForType(MediaProjection.class)
        interface Projection {
            @Direct
            VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                VirtualDisplay.Callback callback, Handler handler);
        }
    }

    /** The file's identity on the disk, or null when there is none. */
    private static Object fileKey(String path) {
        try {
            // fileKey may be null where the file system offers none; a missing file gives null
            // through the catch.
            return Files.readAttributes(Paths.get(path), BasicFileAttributes.class).fileKey();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * As on a device, the rule that screen capture needs a projection callback holds only for apps
     * that target Android 14 or later (the host takes every rule it does not know as on).
     */
    @Implements(value = Compatibility.class, isInAndroidSdk = false)
    public static class TargetSdkRules extends ShadowCompatibility {
        @Implementation
        protected static boolean isChangeEnabled(long changeId) {
            // Every other change id goes to the default shadow.
            return changeId == 269849258L
                ? RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34
                : ShadowCompatibility.isChangeEnabled(changeId);
        }
    }
}
