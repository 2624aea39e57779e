/*
 * Evaluator that animates a Point by interpolating x and y linearly.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.TypeEvaluator;
import android.graphics.Point;

class PointEvaluator implements TypeEvaluator {
        final MenuAnimator owner;
        PointEvaluator(MenuAnimator owner) {
            this.owner = owner;
        }
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolatePoint(fraction, (Point) startValue, (Point) endValue);
        }

        public Point interpolatePoint(float t, Point startPoint, Point endPoint) {
            // From (0, 100) to (200, 300) at t 0.25 this gives (50, 150). The int cast truncates
            // toward zero, and t outside 0 to 1 extrapolates past the end points.
            int x = (int) (startPoint.x + (endPoint.x - startPoint.x) * t);
            int y = (int) (startPoint.y + (endPoint.y - startPoint.y) * t);
            return new Point(x, y);
        }
    }
