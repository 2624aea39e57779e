package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;

/**
 * A tap on an item of a single-pick grid.
 */
public interface OnItemPickListener {
    boolean onItemPicked(int pos, MediaItem item);
}
