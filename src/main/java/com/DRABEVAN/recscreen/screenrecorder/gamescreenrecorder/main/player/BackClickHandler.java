/*
 * Closes the player screen when the controller's back button is pressed, by finishing the
 * activity.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

class BackClickHandler implements BackClickListener {
    final PlayerActivity activity;

    BackClickHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }
}
