/*
 * Gathers the screenshot directories and then the edited-picture directories into one list and
 * hands it to loadPaths, which continues on the main thread. loadPictures runs it through
 * MainThreadPoster.runInBackground.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;

import java.util.ArrayList;
import java.util.Collections;

class LoadRunnable implements Runnable {
    final PictureListActivity activity;

    LoadRunnable(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList paths = new ArrayList();
        String[] screenshotDirs = PathUtils.getScreenshotDirs();
        if (screenshotDirs.length > 0) {
            Collections.addAll(paths, screenshotDirs);
        }
        String[] editedDirs = PathUtils.getEditedDirs();
        if (editedDirs.length > 0) {
            Collections.addAll(paths, editedDirs);
        }
        // An empty list is still passed on, so the load always ends in a refresh.
        activity.loadPaths(paths);
    }
}
