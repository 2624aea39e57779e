package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import java.util.List;

class AddVideosTask implements Runnable {
    final VideoListFragment fragment;
    final List videos;

    AddVideosTask(VideoListFragment fragment, List videos) {
        this.fragment = fragment;
        this.videos = videos;
    }

    /**
     * Order matters: first the items, then the tab counts, then the visible list under the current
     * filter.
     */
    @Override
    public void run() {
        fragment.addVideos(videos);
        fragment.buildFilterTabs();
        fragment.applyFilter(fragment.filter);
    }
}
