/*
 * Orders VideoItems newest first by their date field, for the sort in applyFilter.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import java.util.Comparator;

class DateComparator implements Comparator {
    final VideoListFragment fragment;

    DateComparator(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDate((VideoItem) lhs, (VideoItem) rhs);
    }

    public int compareByDate(VideoItem a, VideoItem b) {
        long diff = b.date - a.date;
        // The long difference is clamped to -1, 0 or 1 before the int cast, so a wide gap cannot
        // overflow; e.g. b.date 5000000000 and a.date 0 give 1, placing b first.
        return (int) Math.max(Math.min(diff, 1L), -1L);
    }
}
