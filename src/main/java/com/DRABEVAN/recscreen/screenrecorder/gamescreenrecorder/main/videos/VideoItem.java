package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

/**
 * One entry of the video list; the header placeholder is an empty one. The category stays null
 * for a video in neither the record nor the edit folder.
 */
class VideoItem {
    final VideoListFragment fragment;
    String path;
    String name;
    long size;
    long duration;
    long createTime;
    long modifyTime;
    long date;
    VideoFilter category;

    VideoItem(VideoListFragment fragment) {
        this.fragment = fragment;
    }
}
