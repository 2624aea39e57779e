/*
 * Receives the percentage of rows BitmapMingler has written, only when the whole number changes.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

public interface ProgressListener {
    void onProgress(int progress);
}
