/*
 * Rebuilds the picture state in a fixed order: items, title counts, the filtered list for the
 * current type, stale selections, then button states, which read the pruned selection.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import java.util.List;

class RefreshRunnable implements Runnable {
    final PictureListActivity activity;
    final List items;

    RefreshRunnable(PictureListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.buildItems(items);
        activity.buildTitles();
        activity.filterByType(activity.currentType);
        activity.dropMissingSelections();
        activity.updateButtons();
    }
}
