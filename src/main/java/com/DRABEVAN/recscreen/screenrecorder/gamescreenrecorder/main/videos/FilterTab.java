/*
 * Holds one header tab: its filter type, its video count and its index, all set by
 * buildFilterTabs; a new tab starts as ORIGIN.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

class FilterTab {
    public VideoFilter type;
    public int count;
    public int index;
    final VideoListFragment fragment;

    FilterTab(VideoListFragment fragment) {
        this.fragment = fragment;
        this.type = VideoFilter.ORIGIN;
    }
}
