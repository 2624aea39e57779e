/*
 * Shares the file currently shown in MediaPreviewActivity, taking its path from getCurrentPath,
 * then logs the share. The path is empty when the preview has no items.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class ShareClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    ShareClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaActions.shareImage(activity, activity.getCurrentPath());
        activity.logShareClick();
    }
}
