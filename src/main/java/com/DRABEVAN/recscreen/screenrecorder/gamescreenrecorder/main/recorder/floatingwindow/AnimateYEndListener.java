/*
 * Does exactly what AnimateXEndListener does; only the name ties it to the vertical move.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

class AnimateYEndListener extends AnimateXEndListener {

    AnimateYEndListener(DraggableFloatingWindow window, AnimationCallback callback) {
        super(window, callback);
    }
}
