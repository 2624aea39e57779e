/*
 * Shows or hides the preview's toolbar and option bar on each tap on the preview, through
 * MediaPreviewActivity.toggleToolbar.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

class PreviewToggleClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewToggleClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleToolbar();
    }
}
