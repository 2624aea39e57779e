package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows a bar as its slide in starts, or hides it once its slide out ends.
 */
class SlideVisibilityListener extends AnimatorListenerAdapter {
    private final View view;
    private final boolean show;

    SlideVisibilityListener(View view, boolean show) {
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) {
            view.setVisibility(View.GONE);
        }
    }
}
