/*
 * Filter choices for the list: every video, or only the videos whose category is ORIGIN or EDIT.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

enum VideoFilter {
    ALL, ORIGIN, EDIT;

    private VideoFilter() {
    }
}
