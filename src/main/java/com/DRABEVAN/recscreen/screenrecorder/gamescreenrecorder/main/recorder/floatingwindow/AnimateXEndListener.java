/*
 * Runs the optional callback when a window animation ends, whether the animation finished or was
 * cancelled, as AnimatorListenerAdapter reports both through onAnimationEnd.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the callback, when there is one, that the move has ended.
 */
class AnimateXEndListener extends AnimatorListenerAdapter {
    final DraggableFloatingWindow window;
    final AnimationCallback callback;

    AnimateXEndListener(DraggableFloatingWindow window, AnimationCallback callback) {
        this.window = window;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The callback may be null, and then the end passes silently.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
