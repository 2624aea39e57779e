/*
 * Sets the activity's toolbar GONE when the animation it listens to ends.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

class ToolbarHideListener extends SlideVisibilityListener {

    ToolbarHideListener(MediaPreviewActivity activity) {
        super(activity.toolbar, false);
    }
}
