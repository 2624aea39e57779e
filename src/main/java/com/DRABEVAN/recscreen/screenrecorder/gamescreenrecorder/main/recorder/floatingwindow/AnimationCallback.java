/*
 * A single hook run when a window move animation has finished.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

public interface AnimationCallback {
    void onFinished();
}
