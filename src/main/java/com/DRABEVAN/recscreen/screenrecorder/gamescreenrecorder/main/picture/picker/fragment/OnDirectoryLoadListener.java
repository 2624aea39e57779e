package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment;

import java.util.List;

/**
 * Gets the picker's folders each time they load.
 */
public interface OnDirectoryLoadListener {
    void updateItems(List folders);
}
