package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import java.util.Comparator;

// Orders pictures newest first
class ItemComparator implements Comparator<PictureItem> {
    final PictureListActivity activity;

    ItemComparator(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PictureItem item1, PictureItem item2) {
        // Only the sign of the difference is used, so a later date sorts earlier.
        return item1.getDate() - item2.getDate() >= 0 ? -1 : 1;
    }
}
