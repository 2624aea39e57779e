/*
 * Makes the activity's toolbar VISIBLE when the animation it listens to starts.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

class ToolbarShowListener extends SlideVisibilityListener {

    ToolbarShowListener(MediaPreviewActivity activity) {
        super(activity.toolbar, true);
    }
}
