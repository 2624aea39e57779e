package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;

/**
 * Shows the folder at pos of the loaded folders.
 */
public interface DirectorySwitcher {
    void switchDirectory(int pos, MediaFolder folder);
}
