package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

class DeleteConfirmListener implements DialogListener {
    final DeleteClickListener outer;

    DeleteConfirmListener(DeleteClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int id) {
        // The delete is counted on confirmation, not when the dialog opens. The removal itself is
        // done by DeleteRunnable through MainThreadPoster.runInBackground.
        outer.activity.logDeleteClick();

        MainThreadPoster.runInBackground(new DeleteRunnable(this));
    }
}
