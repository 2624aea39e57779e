/*
 * Describes a MediaStore query for still images, newest first, limited to JPEG, PNG and
 * "image/jpg" types, optionally GIF, and optionally to chosen buckets. The setters must run before
 * configureQuery in the base class, which copies the selection once. The base buildFolders then
 * uses the priority and label hooks here to group rows into folders.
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

public class ImageLoader extends MediaCursorLoader{
    /**
     * Column order does not matter because buildFolders looks each column up by name, but every
     * column it reads must be listed here.
     */
    private static final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE
    };

    /**
     * Adds a fourth MIME placeholder to the selection and a fourth argument, so the two stay in
     * step.
     */
    private boolean includeGif;
    /**
     * Raw list handed to DirectoryUtils.joinBucketInfo; null or empty means no bucket filter.
     */
    private List selectedDirs;

    public ImageLoader(Context context) {
        super(context);
    }

    public void setIncludeGif(boolean includeGif) {
        this.includeGif = includeGif;
    }

    public void setSelectedDirs(List selectedDirs) {
        this.selectedDirs = selectedDirs;
    }


    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return imageProjection;
    }

    @Override
    public String getSelection() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // With buckets chosen the result reads bucket_id IN ('first') AND bucket_display_name
            // IN ('second') AND (mime_type=? or mime_type=? or mime_type=? ), where first and
            // second are the halves of the joined pair; the parenthesis keeps the or-chain from
            // binding looser than the AND filters.
            if (selectedDirs!=null && selectedDirs.size()>0) {
                Pair<String, String> bucketInfo = DirectoryUtils.joinBucketInfo(selectedDirs);
                stringBuilder.append(MediaStore.Images.ImageColumns.BUCKET_ID).append(" IN ('").append(bucketInfo.first).append("') AND ")
                        .append(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME).append(" IN ('").append(bucketInfo.second).append("') AND (");
            }

            stringBuilder.append(MediaStore.Images.Media.MIME_TYPE).append("=? or ").append(MediaStore.Images.Media.MIME_TYPE).append("=? or ").append(MediaStore.Images.Media.MIME_TYPE).append("=? ");

            // The placeholder count here must equal the length of getSelectionArgs: three, or four
            // with GIF.
            if (includeGif) {
                stringBuilder.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            }

            if (selectedDirs!= null && selectedDirs.size() > 0) {
                stringBuilder.append(")");
            }

            return stringBuilder.toString();
        }catch (NullPointerException e) {
            throw e;
        }catch (IndexOutOfBoundsException e) {
            throw e;
        }

    }

    @Override
    public String[] getSelectionArgs() {
        // Bound in order to the placeholders built by getSelection.
        return includeGif ? new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"} : new String[]{"image/jpeg", "image/png", "image/jpg"};
    }

    @Override
    public String getSortOrder() {
        return MediaStore.Images.Media.DATE_ADDED + " DESC";
    }

    @Override
    public String getAllLabel() {
        return getContext().getString(R.string.__picker_all_image);
    }

    /**
     * Only loader id 0 gets the all-images folder and bucket priorities in buildFolders.
     */
    @Override
    public boolean handlesLoaderId(int id) {
        return id == 0;
    }

    @Override
    public boolean supportsBuckets() {
        return true;
    }


    @Override
    public int getBucketPriority(String bucketName) {
        // Lower values mark preferred buckets: the first named bucket is 0, Screenshots is 1, the
        // camera-style names are 2, and any other name, including null, is 3.
        return TextUtils.equals(bucketName, "RecordMasterScreenshots") ? 0
                : TextUtils.equals(bucketName, "Screenshots") ? 1
                : (TextUtils.equals(bucketName, "Camera") || TextUtils.equals(bucketName, "DCIM") || TextUtils.equals(bucketName, "100MEDIA")) ? 2 : 3;
    }

    @Override
    public MediaItem decorateItem(MediaItem item, Cursor cursor) {
        return item;
    }
}
