/*
 * Turns the collected directory paths into folders. With no paths it applies null, which leaves
 * the current item list as it is. Otherwise PicturePicker loads the folders and
 * PickedFoldersCallback applies them.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.PicturePicker;

import java.util.ArrayList;

class FolderPickRunnable implements Runnable {
    final PictureListActivity activity;
    final ArrayList paths;

    FolderPickRunnable(PictureListActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        if (paths.size() == 0) {
            activity.applyItems(null);
        } else {
            PicturePicker.loadFolders(activity.getActivity(), paths, new PickedFoldersCallback(this));
        }
    }
}
