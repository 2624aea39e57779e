/*
 * Describes a MediaStore query for MP4 videos, newest first, optionally limited to chosen buckets,
 * and adds a display name and duration to each item. Its projection adds the two columns that
 * decorateItem reads, which the image projection lacks. Its selectedDirs must be set before
 * configureQuery copies the selection.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.utils.DirectoryUtils;

import java.util.List;

public class VideoLoader extends MediaCursorLoader {

    /**
     * Adds DURATION and DISPLAY_NAME to the image columns; decorateItem reads both by name, so
     * removing either makes getColumnIndexOrThrow throw.
     */
    private static final String[] videoProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Images.Media.DISPLAY_NAME,
    };

    private List selectedDirs;

    public VideoLoader(Context context) {
        super(context);
    }

    public void setSelectedDirs(List selectedDirs) {
        this.selectedDirs = selectedDirs;
    }


    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return videoProjection;
    }

    @Override
    public String getSelection() {
        StringBuilder stringBuilder = new StringBuilder();
        // Same bucket filter as the image loader, here wrapping a single placeholder: bucket_id IN
        // (...) AND bucket_display_name IN (...) AND (mime_type=?).
        if (selectedDirs!=null && selectedDirs.size()>0) {
            Pair<String, String> bucketInfo = DirectoryUtils.joinBucketInfo(selectedDirs);
            stringBuilder.append(MediaStore.Video.VideoColumns.BUCKET_ID).append(" IN ('").append(bucketInfo.first).append("') AND ")
                            .append(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME).append(" IN ('").append(bucketInfo.second).append("') AND (");
        }

        stringBuilder.append(MediaStore.Images.Media.MIME_TYPE).append("=?");

        if (selectedDirs!= null && selectedDirs.size() > 0) {
            stringBuilder.append(")");
        }

        return stringBuilder.toString();
    }

    @Override
    public String[] getSelectionArgs() {
        // Fills the one placeholder from getSelection.
        return new String[]{"video/mp4"};
    }

    @Override
    public String getSortOrder() {
        return MediaStore.Images.Media.DATE_ADDED + " DESC";
    }

    @Override
    public String getAllLabel() {
        return getContext().getString(R.string.durec_all_videos);
    }

    /**
     * Only loader id 2 gets the all-videos folder and bucket priorities.
     */
    @Override
    public boolean handlesLoaderId(int id) {
        return id == 2;
    }

    @Override
    public boolean supportsBuckets() {
        return true;
    }


    @Override
    public int getBucketPriority(String bucketName) {
        // Priorities sit above the image range of 0 to 3: the one named bucket gets 4 and all
        // others get 5.
        return TextUtils.equals(bucketName, "recordmaster") ? 4 : 5;
    }

    @Override
    public MediaItem decorateItem(MediaItem item, Cursor cursor) {
        // MediaStore reports duration in milliseconds; the item built here replaces the one
        // buildFolders passed in.
        String displayName =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        long duration =  cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        return new VideoItem(item, displayName, duration);
    }
}
