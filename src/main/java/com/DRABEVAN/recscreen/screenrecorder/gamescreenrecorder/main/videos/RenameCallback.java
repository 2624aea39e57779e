/*
 * Handles the rename dialog's confirm: runs renameVideo for the bound video, shows a toast for its
 * result code and logs the confirm event.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

class RenameCallback implements RenameListener {

    final VideoListFragment fragment;
    final VideoItem video;

    RenameCallback(VideoListFragment fragment, VideoItem video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override public void onRename(String name) {
        int errCode = fragment.renameVideo(video.path, name);
        // Code 2 means the target name is taken; the dialog stays open so another name can be
        // entered, while codes 0 and 1 close it.
        if (errCode == 2) {
            ToastUtil.show(R.string.durec_rename_video_name_exist);
        } else {
            if (errCode == 1) {
                ToastUtil.show(R.string.durec_rename_video_failed);
            } else if (errCode == 0) {
                ToastUtil.show(R.string.durec_rename_video_success);
            }
            fragment.renameDialog.dismiss();
        }
        fragment.trackRenameConfirm();
    }
}
