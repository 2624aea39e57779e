/*
 * Turns one new video path into a VideoItem on its own thread, adds it to the fragment's full list
 * and recounts the tabs, then posts AddVideoUiTask through runOnMainThread to update the visible
 * list; a file that cannot be parsed changes nothing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

class AddVideoTask implements Runnable {
    final VideoListFragment fragment;
    final String videoPath;

    AddVideoTask(VideoListFragment fragment, String videoPath) {
        this.fragment = fragment;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        VideoItem video = fragment.createVideoItem(videoPath, null);
        if (video != null) {
            fragment.allVideos.add(video);
            fragment.buildFilterTabs();
            MainThreadPoster.runOnMainThread(new AddVideoUiTask(this, video));
        }
    }
}
