/*
 * Connects the delete confirmation dialog to the fragment: confirming calls deleteSelected, which
 * removes the picked pictures from the lists and queues their files for deletion.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;

class DeleteConfirmListener implements DialogListener {
    final PictureListActivity activity;

    DeleteConfirmListener(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int unused) {
        activity.deleteSelected();
    }
}
