/*
 * Runs on the stitch screen to reload the composition activity's image list. It can also warn that
 * an image was too small, and it closes the screen when no images remain.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

class ListRefreshRunnable implements Runnable {
    final StitchActivity activity;
    final boolean tooTiny;

    ListRefreshRunnable(StitchActivity activity, boolean tooTiny) {
        this.activity = activity;
        this.tooTiny = tooTiny;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.compositionActivity.refreshImageList();
        if (this.tooTiny) {
            ToastUtil.show(R.string.durec_picture_stitch_img_too_tiny);
        }
        // The size is read after the refresh, so it reflects the reloaded list, and zero images
        // finishes the activity.
        if (this.activity.compositionActivity.images.size() == 0) {
            this.activity.compositionActivity.finish();
        }
    }
}
