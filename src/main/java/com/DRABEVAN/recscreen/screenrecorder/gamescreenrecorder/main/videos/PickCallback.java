/*
 * Forwards the folders PicturePicker loads for a PickVideosTask to loadVideos, which starts the
 * one-time list build.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.FolderCallback;

import java.util.List;

class PickCallback implements FolderCallback {
    final PickVideosTask task;

    PickCallback(PickVideosTask task) {
        this.task = task;
    }

    @Override
    public void onFoldersLoaded(List folders) {
        task.fragment.loadVideos(folders);
    }
}
