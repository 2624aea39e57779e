/*
 * Animator listener for MenuAnimator. When an animation ends it runs the owner's pending endAction
 * once and clears it, so a later end cannot repeat it, then sets the owner's ended flag.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
        final MenuAnimator owner;
        AnimationEndListener(MenuAnimator owner) {
            this.owner = owner;
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (owner.endAction != null) {
                owner.endAction.run();
                owner.endAction = null;
            }
            owner.ended = true;
        }
    }
