/*
 * Receives the folders PicturePicker loaded for FolderPickRunnable and passes them, through that
 * runnable's fragment, to applyItems, which posts a RefreshRunnable.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.FolderCallback;

import java.util.List;

class PickedFoldersCallback implements FolderCallback {
    final FolderPickRunnable runnable;

    PickedFoldersCallback(FolderPickRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFoldersLoaded(List folders) {
        runnable.activity.applyItems(folders);
    }
}
