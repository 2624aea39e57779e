package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

/**
 * Screenshot lifecycle: onStart before the permission request, onDone with its outcome.
 */
public interface CaptureCallback {
    void onStart();

    void onDone(boolean granted);
}
