/*
 * Runs a 200 ms ValueAnimator between two points with its own point evaluator. Updates go to a
 * position listener, and the end goes to an end listener, with each helper given this object.
 * endAction is created at start, before the animation runs, and ended is a flag kept on this
 * object alongside it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.ValueAnimator;
import android.graphics.Point;

/**
 * Moves the bubble in a straight line, then quits the floating window.
 */
class MenuAnimator {
    final FloatingWindowManager manager;
    Runnable endAction;
    boolean ended;

    MenuAnimator(FloatingWindowManager manager) {
        this.manager = manager;
    }

    /**
     * Each call builds a new animator and a new endAction, so one MenuAnimator should be started
     * only once.
     */
    void start(Point from, Point to) {
        endAction = new ReportMoveTask(this);
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(this), from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new PositionUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        animator.start();
    }
}
