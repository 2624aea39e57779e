/*
 * When the controller's hide animation ends, marks the controller INVISIBLE, so it keeps its place
 * in the layout but is no longer drawn.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControllerHideListener extends AnimatorListenerAdapter {
    final BaseMediaPlayer player;

    ControllerHideListener(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        player.mediaController.setVisibility(View.INVISIBLE);
    }
}
