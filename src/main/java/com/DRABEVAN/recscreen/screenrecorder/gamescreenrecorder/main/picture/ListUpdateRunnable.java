/*
 * Pushes the rebuilt filteredItems to the grid and picks the load state that goes with it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

class ListUpdateRunnable implements Runnable {
    final PictureListActivity activity;

    ListUpdateRunnable(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter is created and attached on the first refresh. Later refreshes only notify
        // it, because it reads filteredItems directly.
        if (activity.adapter == null) {
            activity.adapter = new PictureListPage(activity);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // Only the header row left means there are no pictures to show
        if (activity.filteredItems.size() == 1) {
            activity.setLoadState(LoadState.HALF_EMPTY);
        } else {
            activity.setLoadState(LoadState.NORMAL);
        }
    }
}
