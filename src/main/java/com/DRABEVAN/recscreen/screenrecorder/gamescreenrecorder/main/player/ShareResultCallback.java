/*
 * After the share flow ends, resumes the player at the position saved before sharing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.callback.ResultCallback;

class ShareResultCallback implements ResultCallback {
    final ShareVideoClickHandler shareHandler;

    ShareResultCallback(ShareVideoClickHandler shareHandler) {
        this.shareHandler = shareHandler;
    }
    @Override
    public void onResult(boolean result) {
        // The result is ignored, so the position is restored whether or not the share went
        // through.
        shareHandler.activity.restorePosition();
    }
}
