/*
 * Runs a MediaStore query described by a subclass and turns its rows into bucket folders.
 * configureQuery copies the subclass's URI, columns, selection, arguments and sort order into the
 * CursorLoader, so the subclass's own settings must be in place first. buildFolders then walks the
 * cursor, builds one item per row and groups items by bucket. For the subclass's chosen loader id
 * it also gathers every item into an extra all-items folder, then sorts the list and hands it to
 * the callback.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.AllFolder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaType;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.utils.FolderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MediaCursorLoader extends CursorLoader implements LoaderHooks, MediaQuery {
    public MediaCursorLoader(Context context) {
        super(context);
    }

    public void configureQuery() {
        setUri(getContentUri());
        setProjection(getProjection());
        setSelectionArgs(getSelectionArgs());
        setSelection(getSelection());
        setSortOrder(getSortOrder());
    }

    @Override
    public void buildFolders(Cursor cursor, FolderCallback callback) {
        // A null cursor produces nothing, and the callback is never invoked.
        if (cursor != null) {
            List<MediaFolder> tmpFolders = new ArrayList<>();

            // Folder of 'ALL' is a virtual folder to collect all images together for users to view easy.
            MediaFolder allFolder = new AllFolder();
            // Outside the handled id the all folder is still created but never named, filled or
            // returned.
            if (handlesLoaderId(getId())) {
                ((AllFolder)allFolder).setName(getAllLabel());
                ((AllFolder)allFolder).setBucketId("ALL");
            }

            // Rewinds before the loop so every row is read even if the cursor was moved earlier.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));

                // Only video/mp4 becomes VIDEO; every other MIME type, including gif and jpg,
                // stays IMAGE.
                MediaType type = MediaType.IMAGE;
                if (TextUtils.equals(mime, "video/mp4")) {
                    type = MediaType.VIDEO;
                } else if (TextUtils.equals(mime, "image/jpeg") || TextUtils.equals(mime, "image/png")){
                    type = MediaType.IMAGE;
                }

                // Default priority, kept when the id is not handled or buckets are unsupported.
                int priority = 3;

                // build bucket info by the image
                MediaFolder folder = new MediaFolder();
                folder.setBucketId(bucketId);
                folder.setName(bucketName);
                if (handlesLoaderId(getId()) && supportsBuckets()) {
                    priority = getBucketPriority(bucketName);
                }

                // generate single image by image info
                MediaItem item = new MediaItem();
                item.setId(id);
                item.setPath(path);
                item.setType(type);
                item.setPriority(priority);
                item.setDateAdded(dateAdded);
                item = decorateItem(item, cursor);

                // group items by their bucket
                if (!tmpFolders.contains(folder)) {
                    // With rows sorted newest first, as both subclasses request, the first row of
                    // a bucket is its newest item and becomes its cover.
                    tmpFolders.add(addToBucket(folder,item));
                } else {
                    tmpFolders.get(tmpFolders.indexOf(folder)).addItem(item);
                }

                if (handlesLoaderId(getId())) {
                    ((AllFolder) allFolder).collectItem(item);
                }

            }

            if (handlesLoaderId(getId())) {
                if (allFolder.getItems().size() > 0) {
                    ((AllFolder) allFolder).sortItems();
                    allFolder.setCoverPath(allFolder.getItems().get(0).getPath());
                }
                // Inserted first, though the sort below may still reorder it.
                tmpFolders.add(0, allFolder);
            }

            // With a null callback the folders are built and then discarded unsorted.
            if (callback != null) {
                Collections.sort(tmpFolders, new FolderComparator());
                callback.onFoldersLoaded(tmpFolders);
            }
        }
    }

    /**
     * The folder's cover, type and priority all come from the first item added; later items only
     * join its list.
     */
    private MediaFolder addToBucket(MediaFolder folder, MediaItem item) {
        folder.setCoverPath(item.getPath());
        folder.addItem(item);
        folder.setType(item.getType());
        folder.setPriority(item.getPriority());
        return folder;
    }

}
