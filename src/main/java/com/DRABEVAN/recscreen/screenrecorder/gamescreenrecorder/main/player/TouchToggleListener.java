/*
 * Shows or hides the controller on each touch-down on the video.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.view.MotionEvent;
import android.view.View;

class TouchToggleListener implements View.OnTouchListener {
    final BaseMediaPlayer player;

    TouchToggleListener(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles, so one tap causes one toggle and not one per move or up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (player.controllerShowing) {
                player.hideController();
            } else {
                player.showController();
            }
        }

        // The event is not consumed, so the view's own touch handling still runs.
        return false;
    }
}
