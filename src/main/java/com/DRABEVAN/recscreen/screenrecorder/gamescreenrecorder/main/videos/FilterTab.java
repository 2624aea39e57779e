package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

class FilterTab {
    public VideoFilter type;
    public int count;
    public int index;
    final VideoListFragment outer;

    FilterTab(VideoListFragment outer) {
        this.outer = outer;
        // Stays ORIGIN until buildFilterTabs assigns the type.
        this.type = VideoFilter.ORIGIN;
    }
}
