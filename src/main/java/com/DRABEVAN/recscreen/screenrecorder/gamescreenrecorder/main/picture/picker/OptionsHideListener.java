/*
 * Sets the activity's optionLayout GONE when the animation it listens to ends.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

class OptionsHideListener extends SlideVisibilityListener {

    OptionsHideListener(MediaPreviewActivity activity) {
        super(activity.optionLayout, false);
    }
}
