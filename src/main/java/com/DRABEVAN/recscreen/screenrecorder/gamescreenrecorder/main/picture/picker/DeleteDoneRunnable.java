package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

/**
 * On the main thread after a delete: the picture leaves the pager, and the preview closes when
 * none is left.
 */
class DeleteDoneRunnable implements Runnable {
    final DeleteRunnable deleteTask;

    DeleteDoneRunnable(DeleteRunnable deleteTask) {
        this.deleteTask = deleteTask;
    }

    @Override
    public void run() {
        MediaPreviewActivity activity = deleteTask.confirmListener.clickListener.activity;
        activity.previewFragment.removeCurrentItem();
        if (activity.previewFragment.getPaths().isEmpty()) {
            activity.finish();
        } else {
            activity.updateTitle();
        }
    }
}
