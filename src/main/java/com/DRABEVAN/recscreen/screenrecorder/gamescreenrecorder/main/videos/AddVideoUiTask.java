/*
 * Places one newly added video into the visible list, then redraws the header row and the storage
 * text.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

class AddVideoUiTask implements Runnable {

    final AddVideoTask task;
    final VideoItem video;

    AddVideoUiTask(AddVideoTask task, VideoItem video) {
        this.task = task;
        this.video = video;
    }

    @Override public void run() {
        // A video outside the current filter only refreshes the header's tab counts and the
        // storage info.
        if ((task.fragment.filter == VideoFilter.ALL) || (task.fragment.filter == video.category)) {
            // An empty list has no header yet, so the header is added first; the new video then
            // goes to index 1, right below the header, which fits the newest-first order.
            if (task.fragment.videos.size() == 0) {
                task.fragment.addHeaderItem();
            }

            task.fragment.videos.add(1, video);
            task.fragment.adapter.notifyItemInserted(1);
            task.fragment.setLoadState(LoadState.NORMAL);
            task.fragment.recyclerView.scrollToPosition(0);
        }

        task.fragment.adapter.notifyItemChanged(0);
        task.fragment.updateStorageInfo();
    }
}
