/*
 * Moves the window along y to each animated value while keeping its current x. The animator must
 * yield Integer values, or the cast fails.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.ValueAnimator;

class AnimateYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DraggableFloatingWindow window;

    AnimateYUpdateListener(DraggableFloatingWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        window.setPosition(window.getX(), (Integer) animation.getAnimatedValue());
    }
}
