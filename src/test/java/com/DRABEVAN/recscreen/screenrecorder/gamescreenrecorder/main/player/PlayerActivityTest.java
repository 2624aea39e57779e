/*
 * Runs PlayerActivity under Robolectric on an empty file that ShadowMediaPlayer knows as a 10000
 * ms clip. Each test calls open, which starts the activity from the intent MediaActions.playVideo
 * fired and then fires the surface callbacks that Robolectric never sends itself. Time moves only
 * with the main looper's clock, and the shadow player's position follows that clock, so play(ms)
 * stands for watching. The controller, activity and player fields are set only by open, so a test
 * must call it before using them.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The player as MediaActions opens it, on a 10 s recording known to Robolectric's MediaPlayer.
 * The surface callbacks a device would send are fired by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Absolute path of the recording; it is also the DataSource key the media info is registered
     * under.
     */
    private String path;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * Taken from activity.mediaPlayer after setup; tests reach into its videoView, mediaController
     * and controllerShowing directly.
     */
    private BaseMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new ones.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // An empty file is enough: the shadow player takes the duration from addMediaInfo, not
        // from the file's bytes.
        File dir = new File(Environment.getExternalStorageDirectory(), "recordmaster");
        dir.mkdirs();
        File video = new File(dir, "game.mp4");
        video.createNewFile();
        path = video.getAbsolutePath();
        // MediaInfo(10000, 0) is a 10000 ms duration with no preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Opens the player the way the app does and lets the surface appear. */
    private void open(String from) {
        MediaActions.playVideo(RuntimeEnvironment.getApplication(), path, from);
        // Pops the intent playVideo started; setup then drives the activity through create, start
        // and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        player = activity.mediaPlayer;
        // Playback waits on a surface, which only appears once surfaceCreated is fired here.
        surface(true);
    }

    private void surface(boolean created) {
        SurfaceHolder holder = shadowOf(player.videoView).getFakeSurfaceHolder();
        // Every callback on the fake holder gets the call, as a real surface would notify each
        // registered one.
        for (SurfaceHolder.Callback callback : shadowOf(player.videoView).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
        // Runs whatever the callbacks posted, such as starting or saving playback.
        ShadowLooper.idleMainLooper();
    }

    private void play(long ms) {
        // Advances the looper clock by ms, which also moves the shadow player's position;
        // play(2500) just after open puts it at 2500.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Playing again from the saved position; the host's clock may have moved on a tick. */
    private void assertResumedAt(int position) {
        assertTrue(player.isPlaying());
        int now = player.getCurrentPosition();
        // Allows up to 99 ms past the saved position, e.g. saved 3000 passes for 3000 to 3099.
        assertTrue(now + " after " + position, now >= position && now < position + 100);
    }

    @Test
    public void recordedVideoPlaysWithItsDurationShown() {
        open("local");
        assertTrue(player.isPlaying());
        // The 10000 ms duration shown as minutes and seconds.
        assertEquals("00:10", text(R.id.durec_player_total_time));
        assertEquals(activity.getString(R.string.durec_player_pause), text(R.id.durec_player_play_pause));
        play(2500);
        // 2500 ms shows as 00:02, so the label drops the part-second instead of rounding it up.
        assertEquals("00:02", text(R.id.durec_player_current_time));
    }

    @Test
    public void portraitVideoOpensInPortrait() {
        // Metadata for a 720 by 1280 video, taller than wide, must be registered before open reads
        // it.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        open("local");
        // The width read from the metadata travels to the player in the intent's "width" extra.
        assertEquals(720, activity.getIntent().getIntExtra("width", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void pauseAndSeek() {
        open("local");
        activity.findViewById(R.id.durec_player_play_pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(activity.getString(R.string.durec_player_play), text(R.id.durec_player_play_pause));

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.durec_player_seekbar);
        // Feeds the seek bar listener the calls a user drag makes, in that order, with fromUser
        // true.
        player.mediaController.onStartTrackingTouch(seekBar);
        player.mediaController.onProgressChanged(seekBar, 6000, true);
        player.mediaController.onStopTrackingTouch(seekBar);
        // Lets the seek and the time label update posted by the drag run.
        ShadowLooper.idleMainLooper();
        assertEquals(6000, player.getCurrentPosition());
        assertEquals("00:06", text(R.id.durec_player_current_time));
    }

    @Test
    public void leavingAndReturningResumesWhereItWas() {
        open("local");
        play(3000);
        int position = player.getCurrentPosition();
        // Leaving the app: the lifecycle first, then the surface goes away as it would on a
        // device.
        controller.pause().stop();
        surface(false);
        assertFalse(player.isPlaying());

        // Coming back: the lifecycle runs again and a new surface is created before playback can
        // resume.
        controller.restart().resume();
        surface(true);
        assertResumedAt(position);
    }

    @Test
    public void endOfPlaybackFromNotificationStaysOnTheEndFrame() {
        // Overlay drawing allowed for the notification entry point.
        ShadowSettings.setCanDrawOverlays(true);
        open("notification");
        // 11000 ms runs 1000 ms past the 10000 ms end, so completion has fired.
        play(11000);
        assertFalse(activity.isFinishing());
        assertTrue(player.controllerShowing);
        assertEquals(activity.getString(R.string.durec_player_play), text(R.id.durec_player_play_pause));
        assertEquals("00:10", text(R.id.durec_player_current_time));

        // Closing it offers the rating prompt once.
        activity.findViewById(R.id.durec_player_back).performClick();
        // The prompt is checked only after the activity has run all the way to destroy.
        controller.pause().stop().destroy();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void endOfPlaybackFromElsewhereCloses() {
        open("local");
        // Same end of playback as above, but opened from "local" the activity finishes.
        play(11000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareHandsTheVideoOnThenResumes() {
        open("local");
        play(4000);
        int position = player.getCurrentPosition();
        activity.findViewById(R.id.durec_player_share).performClick();
        // Lets the share click's posted work run before the started chooser is read.
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider content Uri, so only its tail is checked, not the whole
        // path.
        assertTrue(uri.toString().endsWith("/recordmaster/game.mp4"));
        assertResumedAt(position);
    }

    @Test
    public void cutOpensTheTrimEditorAndCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        open("notification");
        // Opened from the notification as in the end-of-playback test, where the prompt does
        // appear on close.
        activity.findViewById(R.id.durec_player_cut).performClick();
        assertTrue(activity.isFinishing());
        // Going on to trim is no moment for the rating prompt.
        controller.pause().stop().destroy();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void errorClosesWithoutADialog() {
        open("local");
        // Shadow of the framework MediaPlayer inside the video view; error what 1 is
        // MEDIA_ERROR_UNKNOWN with extra 0.
        ShadowMediaPlayer mp = Shadow.extract(player.videoView.mediaPlayer);
        mp.invokeErrorListener(1, 0);
        assertTrue(activity.isFinishing());
        // No dialog of any kind, not only no alert dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
