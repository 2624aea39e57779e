package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

/**
 * The edit button. The picture editor it would open is not in the app, so the click is only
 * logged.
 */
class EditClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    EditClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEditClick();
    }
}
