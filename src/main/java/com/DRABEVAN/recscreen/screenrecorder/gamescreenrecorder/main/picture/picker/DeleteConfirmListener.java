package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

class DeleteConfirmListener implements DialogListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int id) {
        // The delete is counted on confirmation, not when the dialog opens. The removal itself is
        // done by DeleteRunnable through MainThreadPoster.runInBackground.
        clickListener.activity.logDeleteClick();

        MainThreadPoster.runInBackground(new DeleteRunnable(this));
    }
}
