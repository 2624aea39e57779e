package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.trim;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.CutListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

/**
 * Shows a cut's progress in the editor. A saved file is announced to the videos page and closes
 * the editor; a cut that ends neither saved nor cancelled has failed.
 */
class TrimProgressListener implements CutListener {
    final TrimEditorActivity activity;
    private boolean ended;

    TrimProgressListener(TrimEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
        activity.showCutProgress(progress);
    }

    @Override
    public void onFinish(String outPath) {
        ended = true;
        Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED");
        intent.putExtra("key_video_path", outPath);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ToastUtil.show(R.string.durec_trim_saved);
        activity.finish();
    }

    @Override
    public void onCancel() {
        ended = true;
    }

    @Override
    public void onRelease() {
        if (!ended) {
            ToastUtil.show(R.string.durec_trim_failed);
        }
        ended = false;
        activity.showProgress(false);
    }
}
