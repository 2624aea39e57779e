package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model;

import java.util.Collections;
import java.util.Comparator;

/**
 * The virtual folder holding the media of every bucket. Its priority -1 sorts it first.
 */
public class AllFolder extends MediaFolder {

    public AllFolder() {
        setPriority(-1);
    }

    public void collectItem(MediaItem item) {
        addItem(item);
    }

    /** Newest first. */
    public void sortItems() {
        Collections.sort(getItems(), new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return Long.compare(b.getDateAdded(), a.getDateAdded());
            }
        });
    }
}
