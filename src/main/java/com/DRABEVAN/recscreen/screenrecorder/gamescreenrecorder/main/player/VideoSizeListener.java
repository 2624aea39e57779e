/*
 * Reports a new video size with its rotation in degrees and a float ratio.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface VideoSizeListener {
    void onVideoSizeChanged(PlayerEngine sampleSource, int width, int height, int degrees, float ratio);
}
