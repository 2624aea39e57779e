/*
 * Four load states of a picture list, ranging from loading to empty.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

enum LoadState {
    LOADING,
    NORMAL,
    HALF_EMPTY,
    EMPTY
}
