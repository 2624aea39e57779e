/*
 * A MediaItem copy carrying a per-view selection flag and its folder type. The type stays null for
 * pictures from any other folder.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;

class PictureItem extends MediaItem {
    public boolean selected;
    public PictureListType type;
    final PictureListActivity activity;

    PictureItem(PictureListActivity activity) {
        this.activity = activity;
    }
}
