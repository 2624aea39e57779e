/*
 * Callbacks that buildFolders in MediaCursorLoader calls per row and per result, letting each
 * media type set priorities, extra item fields and the all-items label.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import android.database.Cursor;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;

public interface LoaderHooks {
    int getBucketPriority(String bucketName);
    MediaItem decorateItem(MediaItem item, Cursor cursor);
    String getAllLabel();

    void buildFolders(Cursor cursor, FolderCallback callback);

    boolean handlesLoaderId(int id);

    boolean supportsBuckets();
}
