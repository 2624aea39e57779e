/*
 * Callback for the back button on the player's controller.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

public interface BackClickListener {

    void onBackClick();
}
