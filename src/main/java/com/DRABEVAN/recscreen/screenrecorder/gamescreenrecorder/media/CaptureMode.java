package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

/**
 * What a screenshot is delivered as.
 */
enum CaptureMode {
    BITMAP, BUFFER, FILE
}
