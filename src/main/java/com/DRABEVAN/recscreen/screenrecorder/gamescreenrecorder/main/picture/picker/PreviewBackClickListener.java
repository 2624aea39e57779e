/*
 * Closes the preview screen when its toolbar back button is tapped, by finishing the
 * MediaPreviewActivity it was created with.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewBackClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
