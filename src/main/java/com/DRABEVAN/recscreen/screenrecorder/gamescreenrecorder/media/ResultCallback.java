package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

/**
 * Receives what a capture produced: a Bitmap, FrameData or a file path, or null on failure.
 */
public interface ResultCallback {
    void onResult(Object result);
}
