/*
 * Moves the window along x to each animated value while keeping its current y, so the window
 * slides horizontally. The animator must yield Integer values, or the cast fails.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.ValueAnimator;

class AnimateXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DraggableFloatingWindow window;

    AnimateXUpdateListener(DraggableFloatingWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        window.setPosition((Integer) animation.getAnimatedValue(), window.getY());
    }
}
