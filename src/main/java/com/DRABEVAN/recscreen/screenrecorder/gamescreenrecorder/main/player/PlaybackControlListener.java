/*
 * Callbacks from the playback controller: seek bar dragging and progress, plus the previous, next,
 * stop, rewind and fast-forward buttons.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.widget.SeekBar;

public interface PlaybackControlListener {
    void onProgressChanged(SeekBar seekBar, int progress);
    void onSeekStart(SeekBar seekBar);
    void onSeekStop(SeekBar seekBar);
    void onPreviousClick();
    void onNextClick();
    void onStopClick();
    void onRewindClick();
    void onFastForwardClick();
}
