/*
 * Orders folders by ascending priority, so AllFolder, at -1, comes before folders at 0.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.utils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;

import java.util.Comparator;

/**
 * Lower priority first.
 */
public class FolderComparator implements Comparator<MediaFolder> {
    @Override
    public int compare(MediaFolder a, MediaFolder b) {
        // Integer.compare cannot overflow as subtraction might; ties give 0.
        return Integer.compare(a.getPriority(), b.getPriority());
    }
}
