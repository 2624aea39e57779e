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
        String[] p1 = PathUtils.getScreenshotDirs();
        if (p1.length > 0) {
            Collections.addAll(paths, p1);
        }
        String[] p2 = PathUtils.getEditedDirs();
        if (p2.length > 0) {
            Collections.addAll(paths, p2);
        }
        activity.loadPaths(paths);
    }
}
