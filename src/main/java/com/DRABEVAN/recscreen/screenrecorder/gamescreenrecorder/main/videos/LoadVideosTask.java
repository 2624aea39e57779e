/*
 * Run through runInBackground from loadData: collects the record paths and then the edit paths
 * from PathUtils into one list, and hands that list to loadPickedVideos.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;

import java.util.ArrayList;
import java.util.Collections;

class LoadVideosTask implements Runnable {
    final VideoListFragment fragment;

    LoadVideosTask(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList<String> pickedPaths = new ArrayList<>();
        String[] recordPaths = PathUtils.getRecordPaths();
        // An empty array adds nothing, so the list can reach loadPickedVideos empty.
        if (recordPaths.length > 0) {
            Collections.addAll(pickedPaths, recordPaths);
        }

        String[] editPaths = PathUtils.getEditPaths();
        if (editPaths.length > 0) {
            Collections.addAll(pickedPaths, editPaths);
        }

        fragment.loadPickedVideos(pickedPaths);
    }
}
