/*
 * Decides whether touches on a HeadsUpWindow are a tap or a swipe. Each event updates the raw
 * position and the velocity tracker. DOWN stops auto-hide and stores the start point, and MOVE
 * locks a direction once a difference from the DOWN values exceeds 20, then drags the window
 * sideways. UP runs watch on a tap, or otherwise settles the window from the release offset plus
 * the fling speed.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final HeadsUpWindow window;

    SwipeTouchListener(HeadsUpWindow window) {
        this.window = window;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.window.touchRawX = event.getRawX();
        this.window.touchRawY = event.getRawY();
        this.window.trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.window.cancelAutoHide();
                this.window.downX = event.getX();
                this.window.downRawY = event.getRawY();
                this.window.pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the maximum fling velocity.
                this.window.velocityTracker.computeCurrentVelocity(1000, this.window.maxFlingVelocity);
                int yVelocity = (int) this.window.velocityTracker.getYVelocity(this.window.pointerId);
                int velocity;
                // No locked direction means the gesture counts as a tap on the watch action.
                if (this.window.swipeState == SwipeState.NONE) {
                    this.window.watchListener.onClick(this.window.rootView);
                    this.window.resetSwipe();
                } else {
                    // Push the release offset further by the fling speed to pick where the window settles
                    if (this.window.dragOffset > 0) {
                        velocity = this.window.dragOffset + Math.abs(yVelocity);
                    } else {
                        velocity = this.window.dragOffset - Math.abs(yVelocity);
                    }
                    float alpha = 1.0F - Math.abs(this.window.dragOffset) / this.window.maxOffset;
                    if (alpha < 0.0F) {
                        alpha = 0.0F;
                    }
                    // Example with maxOffset 1080: a release at dragOffset 300 with y velocity 900
                    // gives 1200, past 1080, so the window slides to 1090 and fades out. With y
                    // velocity 500 it gives 800, and the window snaps back to 0 at full alpha.
                    if (velocity <= -this.window.maxOffset) {
                        this.window.animateSwipe(this.window.dragOffset, -(this.window.maxOffset + 10.0F), alpha, 0.0F);
                    } else if (velocity <= this.window.maxOffset) {
                        this.window.animateSwipe(this.window.dragOffset, 0.0F, alpha, 1.0F);
                    } else {
                        this.window.animateSwipe(this.window.dragOffset, 10.0F + this.window.maxOffset, alpha, 0.0F);
                    }
                    // Reset so the next gesture starts from offset 0 with no locked direction.
                    this.window.dragOffset = 0;
                    this.window.swipeState = SwipeState.NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (window.swipeState) {
                    case NONE:
                        // Horizontal is tested first, so a move past 20 on both axes locks
                        // horizontal; vertical counts only an upward move.
                        if (Math.abs(window.touchRawX - window.downX) > 20) {
                            window.swipeState = SwipeState.HORIZONTAL;
                        } else if (window.downRawY - window.touchRawY > 20) {
                            window.swipeState = SwipeState.VERTICAL;
                        }
                        break;
                    case HORIZONTAL:
                        window.onDrag((int) (window.touchRawX - window.downX));
                        break;
                    case VERTICAL:
                        // An upward swipe past 20 hides the window on the next handler pass.
                        if (window.downRawY - window.touchRawY > 20F)
                            window.resetSwipe();
                        break;
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
