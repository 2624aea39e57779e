/*
 * Called when the tracks of a PlayerEngine change.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface TrackListener {

    void onTrackChanged(PlayerEngine source);

}
