/*
 * Asks PicturePicker to load the folders for the collected paths, with PickCallback passing the
 * result on to loadVideos.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.PicturePicker;

import java.util.ArrayList;

class PickVideosTask implements Runnable {
    final VideoListFragment fragment;
    final ArrayList pickedPaths;

    PickVideosTask(VideoListFragment fragment, ArrayList pickedPaths) {
        this.fragment = fragment;
        this.pickedPaths = pickedPaths;
    }

    @Override
    public void run() {
        // With no paths, loadVideos gets null, and addVideos then adds nothing.
        if (pickedPaths.size() == 0) {
            fragment.loadVideos(null);
        } else {
            PicturePicker.loadFolders(fragment.getActivity(), pickedPaths, new PickCallback(this));
        }
    }
}
