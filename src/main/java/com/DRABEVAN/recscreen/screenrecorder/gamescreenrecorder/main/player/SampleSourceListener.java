/*
 * Called when a PlayerEngine's sample source is ready.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface SampleSourceListener {

    void onSampleSourceReady(PlayerEngine sampleSource);

}
