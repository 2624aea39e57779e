/*
 * Result of the share action: a successful share clears the selection and its checkmarks, while a
 * failed one leaves both as they are.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.callback.ResultCallback;

class ResetCallback implements ResultCallback {
    final PictureListActivity activity;

    ResetCallback(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean successed) {
        if (successed) {
            activity.clearSelection();
        }
    }
}
