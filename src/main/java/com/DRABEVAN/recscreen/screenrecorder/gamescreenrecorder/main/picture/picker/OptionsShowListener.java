/*
 * Makes the activity's optionLayout VISIBLE when the animation it listens to starts.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

class OptionsShowListener extends SlideVisibilityListener {

    OptionsShowListener(MediaPreviewActivity activity) {
        super(activity.optionLayout, true);
    }
}
