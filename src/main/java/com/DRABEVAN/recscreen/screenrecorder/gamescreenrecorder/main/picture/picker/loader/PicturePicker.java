package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.utils.FolderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the media folders among the given directories through the activity's LoaderManager: the
 * images (LoaderFactory id 1) and the videos (id 3), so without the virtual "All" folder. Once
 * both have loaded, the callback gets their folders together on the main thread, and again each
 * time the media store changes.
 */
public class PicturePicker implements LoaderManager.LoaderCallbacks<Cursor> {
    /** LoaderManager ids: each request gets its own pair, so pages do not take over each other's. */
    private static int nextId = 100;

    private final Context context;
    private final FolderCallback callback;
    private final int imageLoaderId = nextId;
    private List images;
    private List videos;

    private PicturePicker(Context context, FolderCallback callback) {
        this.context = context;
        this.callback = callback;
        nextId += 2;
    }

    public static void loadFolders(FragmentActivity activity, ArrayList<String> dirs, FolderCallback callback) {
        PicturePicker picker = new PicturePicker(activity, callback);
        Bundle args = new Bundle();
        args.putStringArrayList("IMAGE_DIR", dirs);
        args.putBoolean("SHOW_GIF", false);
        LoaderManager manager = LoaderManager.getInstance(activity);
        manager.initLoader(picker.imageLoaderId, args, picker);
        manager.initLoader(picker.imageLoaderId + 1, args, picker);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return LoaderFactory.createLoader(context, id == imageLoaderId ? 1 : 3, args);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, Cursor cursor) {
        ((MediaCursorLoader) loader).buildFolders(cursor, new FolderCallback() {
            @Override
            public void onFoldersLoaded(List folders) {
                if (loader.getId() == imageLoaderId) {
                    images = folders;
                } else {
                    videos = folders;
                }
            }
        });
        if (images != null && videos != null) {
            List folders = new ArrayList(images);
            folders.addAll(videos);
            Collections.sort(folders, new FolderComparator());
            callback.onFoldersLoaded(folders);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
