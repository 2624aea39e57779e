/*
 * Runs on the thread started by loadVideos: refills allVideos from the loaded folders, recounts
 * the tabs from it, then reapplies the current filter to rebuild the visible list, an order the
 * tab counts depend on.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import java.util.List;

class AddVideosTask implements Runnable {
    final VideoListFragment fragment;
    final List folders;

    AddVideosTask(VideoListFragment fragment, List folders) {
        this.fragment = fragment;
        this.folders = folders;
    }

    @Override
    public void run() {
        fragment.addVideos(folders);
        fragment.buildFilterTabs();
        fragment.applyFilter(fragment.filter);
    }
}
