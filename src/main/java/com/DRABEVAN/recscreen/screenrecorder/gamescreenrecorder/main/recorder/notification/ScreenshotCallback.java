/*
 * Receives the saved screenshot path, or null when nothing was saved.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

interface ScreenshotCallback {
    void onResult(String path);
}
