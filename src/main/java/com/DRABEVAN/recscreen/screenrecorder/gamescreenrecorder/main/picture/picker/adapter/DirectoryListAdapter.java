/*
 * Supplies one row per folder to a list widget, reusing a recycled row view when one is passed in.
 * Each row shows the folder's cover loaded through Glide, cropped to fill, then its name and a
 * count string chosen by whether the folder holds exactly one item.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The rows of the picker's folder popup: cover, name and item count. The count string is
 * oneCountRes for one item, else manyCountRes; both take the count.
 */
public class DirectoryListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A raw list in which each element must be a MediaFolder, because getItem casts it.
     */
    private final List folders;
    private final int oneCountRes;
    private final int manyCountRes;

    public DirectoryListAdapter(Context context, List folders, int oneCountRes, int manyCountRes) {
        this.context = context;
        this.folders = folders;
        this.oneCountRes = oneCountRes;
        this.manyCountRes = manyCountRes;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public MediaFolder getItem(int position) {
        return (MediaFolder) folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when the list before it changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; its cover, name and count are all overwritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.__picker_item_directory, parent, false);
        }
        MediaFolder folder = getItem(position);
        // Example: one item uses oneCountRes with 1, while 0 or 5 items use manyCountRes with that
        // number.
        int count = folder.getItems().size();
        Glide.with(context).load(folder.getCoverPath()).centerCrop().into((ImageView) view.findViewById(R.id.__picker_dir_cover));
        ((TextView) view.findViewById(R.id.__picker_dir_name)).setText(folder.getName());
        ((TextView) view.findViewById(R.id.__picker_dir_count)).setText(context.getString(count == 1 ? oneCountRes : manyCountRes, count));
        return view;
    }
}
