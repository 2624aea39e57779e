/*
 * Hosts the picker grid: it builds a MediaGridAdapter from its arguments, starts the media loader
 * when its view is made, and turns each finished cursor into folders through the loader's
 * buildFolders, which calls back onFoldersLoaded. That callback chooses the folder to show, fills
 * the adapter through switchDirectory and then hands all folders to the directory load listener.
 * The listeners given through the setters reach the adapter only in onCreate, so they must be set
 * before then.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.MediaGridAdapter;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.OnItemCheckListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.OnItemPickListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.OnPreviewClickListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.FolderCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.LoaderFactory;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader.MediaCursorLoader;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;

import java.util.List;

/**
 * The picker's grid: all images (loader 0) or all videos (loader 2) of the media store, by folder,
 * the "All" folder first. The picker's extras are its arguments.
 */
public class MediaPickerFragment extends Fragment implements DirectorySwitcher, FolderCallback, LoaderManager.LoaderCallbacks<Cursor> {
    private OnDirectoryLoadListener directoryLoadListener;
    private OnItemCheckListener itemCheckListener;
    private OnItemPickListener itemPickListener;
    private OnPreviewClickListener previewClickListener;
    private MediaGridAdapter adapter;
    /**
     * The folder whose items the adapter holds; it is matched by bucket id on each reload.
     */
    private MediaFolder shownFolder;

    public void setOnDirectoryLoadListener(OnDirectoryLoadListener listener) {
        directoryLoadListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        itemCheckListener = listener;
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        itemPickListener = listener;
    }

    public void setOnPreviewClickListener(OnPreviewClickListener listener) {
        previewClickListener = listener;
    }

    public MediaGridAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A max count of 1 or less is a single pick, as the activity hides its done button then.
        adapter = new MediaGridAdapter(getArguments().getInt("MAX_COUNT", 9) <= 1, getArguments().getBoolean("PREVIEW_ENABLED"),
                itemCheckListener, itemPickListener, previewClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.__picker_fragment_photo_picker, container, false);
        // Four thumbnails per row.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        grid.setAdapter(adapter);
        // initLoader reuses a loader already running under that id, so a recreated view gets the
        // loaded data again rather than a new query.
        getLoaderManager().initLoader(getArguments().getBoolean("SHOW_VIDEO") ? 2 : 0, getArguments(), this);
        return grid;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id is the one chosen in onCreateView, and args carries the picker's extras.
        return LoaderFactory.createLoader(getContext(), id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ((MediaCursorLoader) loader).buildFolders(cursor, this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onFoldersLoaded(List folders) {
        // A reload (the media store changed) keeps the shown folder while it is still there.
        int pos = Math.max(folders.indexOf(shownFolder), 0);
        // indexOf matches by bucket id, so a freshly built folder of the same bucket counts.
        // Example: the shown folder sat at 3 and is still at 3 after the reload, so it stays; if
        // its bucket is gone, indexOf gives -1 and pos becomes 0. The list must hold at least one
        // folder.
        switchDirectory(pos, (MediaFolder) folders.get(pos));
        // The grid already shows the chosen folder by the time the listener gets the list.
        directoryLoadListener.updateItems(folders);
    }

    @Override
    public void switchDirectory(int pos, MediaFolder folder) {
        // Only the items change; the adapter's selection stays.
        shownFolder = folder;
        adapter.setItems(folder.getItems());
    }
}
