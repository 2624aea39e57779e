package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import java.util.List;

/**
 * Receives the media folders a loader built, on the main thread.
 */
public interface FolderCallback {
    void onFoldersLoaded(List folders);
}
