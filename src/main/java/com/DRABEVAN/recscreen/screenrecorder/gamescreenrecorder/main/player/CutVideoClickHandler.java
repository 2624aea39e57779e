/*
 * Opens the trim editor for the video that is playing, then closes the player.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class CutVideoClickHandler implements CutVideoClickListener {
    final PlayerActivity activity;

    CutVideoClickHandler(PlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCutVideoClick() {
        activity.recordTrimEvent();
        // Set before finish so that onDestroy does not show the rate dialog after a trim.
        activity.trimmed = true;
        MediaActions.openTrimEditor(activity, activity.videoPath);
        activity.finish();
    }
}
