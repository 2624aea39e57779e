/*
 * A full-screen activity that plays one video, taking its path from the launch intent. It connects
 * the player view's controller and error events to small handler classes, which call back into its
 * package-private fields and methods. The playback position is saved in onPause and restored in
 * onResume; the share flow uses the same pair. While the activity is in the foreground, the
 * floating recorder window is hidden, but only if it was showing at launch and no recording is
 * running. It is shown again in onStop.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.rate.RateManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

public class PlayerActivity extends BaseActivity implements ControllerVisibilityListener {
    /**
     * Read by the cut, share and error handlers. It is set only after the intent has been checked,
     * and is never empty.
     */
    String videoPath;
    /**
     * The caller's source tag. The value "notification" changes what happens when a video ends and
     * when the activity is destroyed.
     */
    String fromSource;
    BaseMediaPlayer mediaPlayer;
    /**
     * Set by CutVideoClickHandler. When true, onDestroy does not ask for a rating.
     */
    boolean trimmed;
    private boolean wasPlaying = false;
    private boolean recording = false;
    /**
     * Records what the floating window looked like before this activity hid it, so
     * showFloatingWindow can put it back the same way.
     */
    private boolean windowShownAtLaunch = false;
    private boolean overlayShownAtLaunch = false;
    /**
     * Zero means there is nothing to restore, so the first onResume after onCreate does not seek.
     */
    private int resumePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Even the visible mode sets the layout fullscreen and hide-navigation flags, so content
        // is drawn under the system bars; the controller margins make room for the navigation bar.
        setSystemBarsVisible(true);
        setContentView(R.layout.durec_player_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // Without an intent or a non-empty "path" extra there is nothing to play, so the activity
        // closes right away.
        if (intent == null) {
            finish();
            return;
        }
        String path = intent.getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        videoPath = path;
        fromSource = intent.getStringExtra("from");
        // The orientation comes from the video size given by the caller. See setOrientation.
        setOrientation(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0));
        // Both states are read here, before onStart hides the window.
        windowShownAtLaunch = FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isCenterShowing();
        overlayShownAtLaunch = FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isOverlayShowing();
        initPlayer();
    }

    private void initPlayer() {
        mediaPlayer = (BaseMediaPlayer) findViewById(R.id.media_player);
        mediaPlayer.setVideoPath(videoPath);
        mediaPlayer.start();
        mediaPlayer.setOnMediaControllerVisibilityListener(this);
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
        mediaPlayer.setOnBackClickListener(new BackClickHandler(this));
        mediaPlayer.setOnCutVideoClickListener(new CutVideoClickHandler(this));
        mediaPlayer.setOnShareVideoClickListener(new ShareVideoClickHandler(this));
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionHandler(this));

        adjustControllerMargins();
    }

    private void adjustControllerMargins() {
        // Only the y of the navigation bar size is used, as its thickness.
        int navbarHeight = ScreenUtils.getNavigationBarSize(DuRecorderApplication.getInstance()).y;
        FrameLayout.LayoutParams lp = mediaPlayer.getMediaControllerLayoutParams();
        if (lp != null) {
            // In portrait the navigation bar is at the bottom, so the controller moves up. In
            // landscape it is on the right, so the controller moves left. If the params are null,
            // nothing changes.
            if (ScreenUtils.isPortrait(this)) {
                lp.setMargins(0, 0, 0, navbarHeight);
            } else {
                lp.setMargins(0, 0, navbarHeight, 0);
            }
        }
    }

    // true keeps the system bars visible, false switches to immersive mode
    private void setSystemBarsVisible(boolean visible) {
        int visibility;
        if (!visible) {
            visibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideFloatingWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restorePosition();
    }

    /**
     * Called from onResume, and from ShareResultCallback after sharing. Playback restarts only if
     * it was running when the state was saved.
     */
    final void restorePosition() {
        if (resumePosition > 0) {
            mediaPlayer.seekTo(resumePosition);
            if (wasPlaying) {
                mediaPlayer.start();
            }
        }
    }

    private void hideFloatingWindow() {
        // The recording flag is cached here for showFloatingWindow in onStop, so both use the same
        // answer.
        recording = FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isRecording();
        if (!recording && windowShownAtLaunch) {
            FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).hideMenu(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        savePlaybackState();
    }

    final void savePlaybackState() {
        // The position and playing flag are read before pause, because after pausing isPlaying
        // would always report false.
        resumePosition = mediaPlayer.getCurrentPosition();
        wasPlaying = mediaPlayer.isPlaying();
        mediaPlayer.pause();
    }

    private void showFloatingWindow() {
        // The window is re-shown only if this activity hid it and it is not already showing, using
        // the overlay state captured at launch.
        if (!recording && windowShownAtLaunch && !FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isCenterShowing()) {
            FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).showWindowWithOptions(false, overlayShownAtLaunch, "player");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The window is restored only when isNavigatingWithinApp returns false.
        if (!isNavigatingWithinApp()) {
            showFloatingWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
        // The rate dialog is offered only for launches from "notification" where the user did not
        // go to the trim editor.
        if (!trimmed && TextUtils.equals(fromSource, "notification")) {
            RateManager.tryShowRateDialog(DuRecorderApplication.getInstance());
        }
    }

    @Override
    public void finish() {
        // The player is released as soon as finish is called, before the activity is torn down.
        if (mediaPlayer != null) mediaPlayer.release();
        super.finish();
    }

    private void setOrientation(int width, int height) {
        // Equal or larger width means landscape: 1920x1080 gives landscape and 720x1280 gives
        // portrait. Missing extras default to 0x0, which gives landscape.
        if (width >= height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().getDecorView().invalidate();
        // The margins are set again because a rotation moves the navigation bar to a different
        // edge.
        adjustControllerMargins();
    }

    @Override
    public String getPageName() {
        return "player";
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // A shown controller brings the system bars back and a hidden one switches to immersive
        // mode. GONE and other values change nothing.
        if (visibility == View.VISIBLE) {
            setSystemBarsVisible(true);
        } else if (visibility == View.INVISIBLE) {
            setSystemBarsVisible(false);
        }
    }

    final void recordShareEvent() {
        AnalyticsTracker.getInstance().logEvent("record_details", "share", "player");
    }

    final void recordTrimEvent() {
        AnalyticsTracker.getInstance().logEvent("local_details", "trim_enter", "player");
    }

    public static void start(Context context, String path, int width, int height, String from) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("from", from);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. CLEAR_TOP
        // reuses an existing player instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
