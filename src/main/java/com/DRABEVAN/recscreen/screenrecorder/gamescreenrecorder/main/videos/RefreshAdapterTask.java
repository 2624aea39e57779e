/*
 * Posted by refreshAdapter after applyFilter: attaches a new adapter the first time, otherwise
 * notifies it that the list was rebuilt, then sets the load state.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

class RefreshAdapterTask implements Runnable {
    final VideoListFragment fragment;

    RefreshAdapterTask(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter == null) {
            fragment.adapter = new VideoListAdapter(fragment);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }

        // Size 1 means only the header item is present, so the list and the empty view are both
        // shown.
        if (fragment.videos.size() == 1) {
            fragment.setLoadState(LoadState.HALF_EMPTY);
        } else {
            fragment.setLoadState(LoadState.NORMAL);
        }
    }
}
