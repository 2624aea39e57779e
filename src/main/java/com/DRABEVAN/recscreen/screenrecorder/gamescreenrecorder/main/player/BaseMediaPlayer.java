/*
 * Wraps a DuVideoView with a MediaControllerView laid over it and keeps the two in step. The
 * helper listeners built in the constructor each receive this player, and its fields and methods
 * without modifiers are package-visible for such classes. A main-thread Handler carries two
 * message kinds: 2, resent on each start and show, and 1, queued after the show timeout. Buttons
 * on the controller reach onClick, which handles play and pause here and passes back, cut and
 * share to the listeners set on this player.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

/**
 * The video with its controller on top. A touch on the video shows or hides the controller, which
 * hides by itself after a few seconds. state 3 means playback completed.
 */
public class BaseMediaPlayer extends FrameLayout implements View.OnClickListener {
    /**
     * How long showController keeps the controller up before message 1 is due.
     */
    private static final int CONTROLLER_TIMEOUT_MS = 3000;
    /**
     * Jump size of rewind and fast forward.
     */
    private static final int SKIP_MS = 10000;
    /**
     * Main looper, so messages run on the UI thread where the views live.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new PlaybackMessageCallback(this));
    final DuVideoView videoView;
    final MediaControllerView mediaController;
    /**
     * Reset to 0 by start, so a replay no longer shows the stopped state.
     */
    int state;
    boolean dragging;
    /**
     * Starts true because the controller is added visible.
     */
    boolean controllerShowing = true;
    PlaybackCompletionListener completionListener;
    PlaybackErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;
    private ControllerVisibilityListener visibilityListener;
    private BackClickListener backClickListener;
    private CutVideoClickListener cutVideoClickListener;
    private ShareVideoClickListener shareVideoClickListener;

    public BaseMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new DuVideoView(context, null);
        // Centred at its own size; the controller, added after it, draws on top and fills the
        // frame.
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mediaController = new MediaControllerView(context, null);
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaController.setControlListener(new ControllerActions(this));
        mediaController.setOnButtonClickListener(this);
        videoView.setOnTouchListener(new TouchToggleListener(this));
        videoView.setOnPreparedListener(new MediaPreparedHandler(this));
        videoView.setOnCompletionListener(new MediaCompletionHandler(this));
        videoView.setOnErrorListener(new MediaErrorHandler(this));
        videoView.setOnInfoListener(new MediaInfoHandler(this));
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        state = 0;
        videoView.start();
        updatePausePlay();
        // Removing first keeps at most one message 2 queued.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    public void pause() {
        videoView.pause();
        updatePausePlay();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Safe to call again, and the player answers as stopped afterwards.
     */
    public void release() {
        // Drops every pending message, so none is handled after release.
        handler.removeCallbacksAndMessages(null);
        videoView.release(true);
    }

    public FrameLayout.LayoutParams getMediaControllerLayoutParams() {
        return (FrameLayout.LayoutParams) mediaController.getLayoutParams();
    }

    void showController() {
        showControllerWithTimeout(CONTROLLER_TIMEOUT_MS);
    }

    /**
     * A timeout of 0 keeps the controller up until hidden.
     */
    void showControllerWithTimeout(int timeout) {
        // Only a hidden controller is changed: the fade-out begun by hideController is stopped,
        // alpha goes back to 1, and the listener hears VISIBLE.
        if (!controllerShowing) {
            controllerShowing = true;
            mediaController.animate().cancel();
            mediaController.setAlpha(1f);
            mediaController.setVisibility(View.VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(View.VISIBLE);
            }
        }
        // Refreshed on every call, even when the controller was already up.
        updateProgress();
        updatePausePlay();
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        // Each call restarts the timeout. Example: shown at 0 ms with 3000, touched again at 2000
        // ms, so message 1 now falls due at 5000 ms.
        handler.removeMessages(1);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(1, timeout);
        }
    }

    void hideController() {
        if (controllerShowing) {
            controllerShowing = false;
            // The pending timeout is dropped; listeners hear INVISIBLE as the 300 ms fade begins,
            // not when it ends.
            handler.removeMessages(1);
            mediaController.animate().alpha(0f).setDuration(300).setListener(new ControllerHideListener(this));
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(View.INVISIBLE);
            }
        }
    }

    /**
     * Stays on the last frame with the controller up, showing the stopped state.
     */
    void handlePlaybackEnd() {
        showControllerWithTimeout(0);
    }

    void updateSeekPosition(int progress) {
        videoView.seekTo(progress);
        // The bar moves at once instead of waiting for the next updateProgress.
        mediaController.setProgress(progress);
    }

    void updateProgress() {
        mediaController.setProgress(getCurrentPosition());
    }

    void updatePausePlay() {
        // Playing wins; otherwise state 3 gives STOP and anything else PAUSE.
        mediaController.setPlayState(isPlaying() ? PlayState.PLAY : state == 3 ? PlayState.STOP : PlayState.PAUSE);
    }

    // One file is played, so previous and next go to its start and end.
    void handlePrevious() {
        updateSeekPosition(0);
    }

    void handleNext() {
        updateSeekPosition(getDuration());
    }

    void handleRewind() {
        // Example: at 7000 ms this seeks to 0, not -3000; at 25000 ms it seeks to 15000.
        updateSeekPosition(Math.max(getCurrentPosition() - SKIP_MS, 0));
    }

    void handleFastForward() {
        // Example: with a 60000 ms video at 55000 ms this seeks to 60000, not 65000.
        updateSeekPosition(Math.min(getCurrentPosition() + SKIP_MS, getDuration()));
    }

    void handleStop() {
        // Pauses before seeking so playback does not run on from 0; state is left as it was.
        pause();
        updateSeekPosition(0);
    }

    public void setOnMediaControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setOnErrorListener(PlaybackErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(PlaybackCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    public void setOnCutVideoClickListener(CutVideoClickListener listener) {
        cutVideoClickListener = listener;
    }

    public void setOnShareVideoClickListener(ShareVideoClickListener listener) {
        shareVideoClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back, cut and share call their listeners without a null check, so those must be set
        // before the buttons can be clicked.
        if (id == R.id.durec_player_back) {
            backClickListener.onBackClick();
        } else if (id == R.id.durec_player_play_pause) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
            // Restarts the controller's timeout after the toggle.
            showController();
        } else if (id == R.id.durec_player_cut) {
            cutVideoClickListener.onCutVideoClick();
        } else if (id == R.id.durec_player_share) {
            shareVideoClickListener.onShareClick();
        }
    }
}
