/*
 * One header counter: a picture type, how many loaded pictures have it, and its display order.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

class TitleCountEntry {
    public PictureListType type;
    public int count;
    public int order;
    final PictureListActivity activity;

    TitleCountEntry(PictureListActivity activity) {
        this.activity = activity;
    }
}
