/*
 * Handles the preview screen's delete button. It only opens the confirmation dialog; the deletion
 * starts from DeleteConfirmListener once the user confirms.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

class DeleteClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    DeleteClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaActions.showDeleteDialog(activity, new DeleteConfirmListener(this));
    }
}
