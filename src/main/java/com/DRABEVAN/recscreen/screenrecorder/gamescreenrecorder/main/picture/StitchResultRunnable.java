/*
 * Handles a finished stitch on the main thread. An empty path means failure: it reports the
 * failure, shows an error, hides progress and re-enables the save button so the user can retry.
 * Otherwise it reports success, opens a preview of the single new picture and finishes the
 * composition activity. When that activity was opened from the picture list, it also sends a local
 * broadcast so the list can clear its button state.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreview;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

import java.util.ArrayList;

class StitchResultRunnable implements Runnable {
    final String resultPath;
    final StitchRunnable task;

    StitchResultRunnable(StitchRunnable task, String resultPath) {
        this.task = task;
        this.resultPath = resultPath;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null or empty path both count as failure.
        if (TextUtils.isEmpty(this.resultPath)) {
            this.task.saveListener.activity.onSaveFailed();
            ToastUtil.showError(R.string.durec_picture_save_fail);
            this.task.saveListener.activity.progressView.setVisibility(View.INVISIBLE);
            this.task.saveListener.activity.saveButton.setEnabled(true);
            return;
        }
        this.task.saveListener.activity.onSaveSuccess();
        ToastUtil.show(R.string.durec_picture_save_success);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(this.resultPath);
        // The preview is launched from this activity before it is finished.
        MediaPreview.newBuilder().setMediaItems(paths).setCurrentItem(0).setFrom("pictureEdit").launchPreview(this.task.saveListener.activity);
        this.task.saveListener.activity.finish();
        // TextUtils.equals also accepts a null source, which just skips the broadcast.
        if (TextUtils.equals(this.task.saveListener.activity.source, "pictureList")) {
            LocalBroadcastManager.getInstance(this.task.saveListener.activity).sendBroadcast(new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CLEAR_BTN_STATE"));
        }
    }
}
