/*
 * Passes seek bar and button events from the controller to the player view. It also sets the
 * player's dragging flag, which pauses the periodic progress refresh for as long as the user holds
 * the seek bar.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.widget.SeekBar;

class ControllerActions implements PlaybackControlListener {
    final BaseMediaPlayer player;

    ControllerActions(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress) {
        player.updateSeekPosition(progress);
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {
        // The controller is shown with a timeout of 0 when the drag starts, and dragging is set so
        // the refresh loop in PlaybackMessageCallback stops re-posting itself.
        player.showControllerWithTimeout(0);
        player.dragging = true;
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        // Dragging is cleared before showController so the progress refresh is allowed to run
        // again.
        player.dragging = false;
        player.showController();
    }

    @Override
    public void onPreviousClick() {
        player.handlePrevious();
    }

    @Override
    public void onNextClick() {
        player.handleNext();
    }

    @Override
    public void onRewindClick() {
        player.handleRewind();
    }

    @Override
    public void onFastForwardClick() {
        player.handleFastForward();
    }

    @Override
    public void onStopClick() {
        player.handleStop();
    }
}
