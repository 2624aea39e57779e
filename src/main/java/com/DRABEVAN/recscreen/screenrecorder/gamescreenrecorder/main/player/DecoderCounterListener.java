/*
 * Callbacks that report decoder statistics and the time a track's decoder was initialized.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface DecoderCounterListener {

    void onDecoderStats(String decoderName, long droppedFrames, long elapsedMs);

    void onDecoderInitialized(int trackType, long initializedTimestampMs);

}
