/*
 * Builds the player's control bar from a layout and passes user actions on. Button clicks go to
 * one View.OnClickListener, and seek-bar touches go to a PlaybackControlListener. The owner pushes
 * playback position and duration in with setProgress and setMaxProgress. Times are in milliseconds
 * and are shown as elapsed time.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

/**
 * The player's controller: back at the top; play/pause, position, seek bar, duration, cut and
 * share at the bottom. Positions are in milliseconds.
 */
public class MediaControllerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView totalTime;
    private final TextView playPause;
    private PlaybackControlListener controlListener;

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.durec_player_controller, this);
        seekBar = (SeekBar) findViewById(R.id.durec_player_seekbar);
        currentTime = (TextView) findViewById(R.id.durec_player_current_time);
        totalTime = (TextView) findViewById(R.id.durec_player_total_time);
        playPause = (TextView) findViewById(R.id.durec_player_play_pause);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Must be set before the user can touch the seek bar, because the seek callbacks below call it
     * without a null check.
     */
    void setControlListener(PlaybackControlListener listener) {
        controlListener = listener;
    }

    /**
     * The back, play/pause, cut and share buttons.
     */
    void setOnButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.durec_player_back).setOnClickListener(listener);
        playPause.setOnClickListener(listener);
        findViewById(R.id.durec_player_cut).setOnClickListener(listener);
        findViewById(R.id.durec_player_share).setOnClickListener(listener);
    }

    void setMaxProgress(int max) {
        seekBar.setMax(max);
        // formatElapsedTime takes seconds, and the integer division drops the rest: 125000 ms
        // shows as 02:05, and 1999 ms as 00:01.
        totalTime.setText(DateUtils.formatElapsedTime(max / 1000));
    }

    void setProgress(int position) {
        seekBar.setProgress(position);
        currentTime.setText(DateUtils.formatElapsedTime(position / 1000));
    }

    void setPlayState(PlayState state) {
        // While playing, the button offers pause and is drawn selected; in any other state it
        // offers play.
        playPause.setText(state == PlayState.PLAY ? R.string.durec_player_pause : R.string.durec_player_play);
        playPause.setSelected(state == PlayState.PLAY);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made by setProgress, so position updates from playback are not sent back
        // as seeks.
        if (fromUser) {
            controlListener.onProgressChanged(seekBar, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controlListener.onSeekStart(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controlListener.onSeekStop(seekBar);
    }
}
