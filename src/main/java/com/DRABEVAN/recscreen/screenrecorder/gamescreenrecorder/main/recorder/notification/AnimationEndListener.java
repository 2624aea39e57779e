/*
 * Reacts to the end of a HeadsUpWindow swipe animation. A fade to zero alpha hides the window on
 * the next handler pass and frees its velocity tracker, while any other final alpha posts another
 * five-second auto-hide.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener {
    final float alpha;
    final HeadsUpWindow window;

    AnimationEndListener(HeadsUpWindow window, float targetAlpha) {
        this.window = window;
        this.alpha = targetAlpha;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Exact comparison holds because a dismissal passes 0 as the target alpha, either
        // literally or through the clamp in onDrag.
        if (this.alpha == 0.0F) {
            this.window.scheduleAutoHide(0);
            if (this.window.velocityTracker != null) {
                this.window.velocityTracker.clear();
                try {
                    this.window.velocityTracker.recycle();
                    return;
                } catch (IllegalStateException ignored) {
                    return;
                }
            }
        } else {
            this.window.scheduleAutoHide(HeadsUpWindow.KEEP_DELAY_TIME);
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
