/*
 * On every animation frame, moves the center view to the animated value, which must be a Point
 * such as PointEvaluator produces. Frames are skipped while the manager has no record controller.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.ValueAnimator;
import android.graphics.Point;

class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final MenuAnimator owner;
        PositionUpdateListener(MenuAnimator owner) {
            this.owner = owner;
        }
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Point center = (Point) animation.getAnimatedValue();
            if (owner.manager.recordController != null) {
                owner.manager.centerView.setPosition(center.x, center.y);
            }
        }
    }
