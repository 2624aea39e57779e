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
        // A later date sorts earlier; equal dates compare equal.
        return Long.compare(item2.getDateAdded(), item1.getDateAdded());
    }
}
