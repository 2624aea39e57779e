/*
 * Display states that setLoadState turns into the visibility of the loading view, the list and the
 * empty view.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

enum LoadState {
    LOADING, NORMAL, HALF_EMPTY, EMPTY;

    private LoadState() {
    }
}
