/*
 * Syncs the action buttons with the selection on the main thread: share and delete light up with
 * one or more picks, stitch with two or more, then the stitch label is refreshed.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

class ButtonStateRunnable implements Runnable {
    final PictureListActivity activity;

    ButtonStateRunnable(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareView.setSelected(activity.selectedItems.size() > 0);
        activity.deleteView.setSelected(activity.selectedItems.size() > 0);
        activity.stitchView.setSelected(activity.selectedItems.size() > 1);
        activity.updateStitchText();
    }
}
