/*
 * Posted when stitching runs out of memory. It shows an error toast and finishes the activity
 * whose save button started the stitch.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

class OomErrorRunnable implements Runnable {
    final StitchRunnable task;

    OomErrorRunnable(StitchRunnable task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        ToastUtil.showError(R.string.durec_picture_stitch_oom_error);
        this.task.saveListener.activity.finish();
    }
}
