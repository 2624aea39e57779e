/*
 * Plays one video file on a SurfaceView through a MediaPlayer that is built fresh on each open and
 * torn down on release. setVideoPath and the surface callback both call openVideo, and it only
 * goes ahead once a path and a surface holder are both there, so either may come first. Player
 * events go to handler objects that share this view's package-private fields. currentState tracks
 * the player, while targetState keeps what the caller last asked for, even before the player can
 * act on it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.io.IOException;

/**
 * Plays one local video file on a surface through a MediaPlayer. States: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. The player is opened when the
 * surface is created and released when it is destroyed.
 */
public class DuVideoView extends SurfaceView {
    private static final String TAG = "DuLocalVideoView";
    final Context context;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    /**
     * Player state, one of the values in the class comment; set here by openVideo, release, start
     * and pause.
     */
    int currentState;
    /**
     * The state last requested through start or pause, recorded even while the player is not
     * ready.
     */
    int targetState;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * A seek in milliseconds asked for before the player was ready; 0 means none.
     */
    int seekWhenPrepared;
    int currentBufferPercentage;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    private String path;
    private final VideoErrorHandler errorHandler = new VideoErrorHandler(this);

    public DuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(new SurfaceStateCallback(this));
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the video's aspect ratio inside the space given.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Compares the two aspect ratios by cross-multiplying, with no floats, and shrinks the
        // side that would overflow. For a 1920x1080 video in 1080x1920: 1920*1920 > 1080*1080, so
        // height = 1080*1080/1920 = 607, giving 1080x607.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new file drops any seek kept for the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    void openVideo() {
        if (path == null || surfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        // Passes false so a start requested before the surface or path was ready survives the
        // reopen.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new VideoPreparedHandler(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeHandler(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionHandler(this));
            mediaPlayer.setOnErrorListener(errorHandler);
            mediaPlayer.setOnInfoListener(new VideoInfoHandler(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateHandler(this));
            currentBufferPercentage = 0;
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Marked preparing only after prepareAsync has returned without throwing.
            currentState = 1;
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "Unable to open content: " + path, e);
            // Setup failures reach the same handler as player errors, reported as
            // MEDIA_ERROR_UNKNOWN with extra 0.
            errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Safe to call again: a released view has no player.
     */
    void release(boolean clearTargetState) {
        // Does nothing when there is no player, so the state is left as it was in that case.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    private boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed (2 to 5) only.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        // Set even when the player is not ready, so the request is kept in targetState.
        targetState = 3;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Kept until the player is ready; a later setVideoPath resets it to 0.
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Returns -1, not 0, while no duration is known.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }
}
