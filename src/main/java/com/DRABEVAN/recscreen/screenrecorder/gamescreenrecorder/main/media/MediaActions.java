package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.callback.ResultCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player.PlayerActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.trim.TrimEditorActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * What the user can do with a saved video or picture: play, share, delete or trim it.
 */
public class MediaActions {
    private static final String TAG = "MediaActions";

    /**
     * Opens the player on the video, in the orientation of the video's size as read from the file.
     * "from" names the screen it is played from.
     */
    public static void playVideo(Context context, String path, String from) {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no video size in " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Logger.warn(TAG, "release", e);
            }
        }
        PlayerActivity.start(context, path, width, height, from);
    }

    public static void shareVideo(Context context, String path) {
        shareVideo(context, path, null);
    }

    /**
     * Hands the video to the app the user picks; the callback is told once the picker is open.
     */
    public static void shareVideo(Context context, String path, ResultCallback callback) {
        share(context, "video/mp4", path);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public static void shareImage(Context context, String path) {
        share(context, "image/*", path);
    }

    /**
     * Shares the pictures together. The callback hears false when a file cannot be handed on
     * (outside the shared folders).
     */
    public static void shareImages(Context context, ArrayList<String> paths, ResultCallback callback) {
        ArrayList<Uri> uris = new ArrayList<>();
        try {
            for (String path : paths) {
                uris.add(getUri(context, path));
            }
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "shareImages", e);
            callback.onResult(false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startChooser(context, intent);
        callback.onResult(true);
    }

    private static void share(Context context, String type, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, path));
        startChooser(context, intent);
    }

    private static void startChooser(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, context.getString(R.string.durec_common_share)));
    }

    /**
     * Asks before deleting; the listener hears only the delete button.
     */
    public static void showDeleteDialog(Context context, DialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.durec_delete_confirm));
        dialog.setPositiveButton(R.string.durec_common_delete, listener);
        dialog.setNegativeButton(R.string.durec_common_cancel, null);
        dialog.show();
    }

    /**
     * Deletes the video file and tells the video list, which drops it.
     */
    public static void deleteVideo(Context context, String path, String from) {
        boolean deleted = new File(path).delete();
        Logger.debug(TAG, "deleteVideo " + path + " from " + from + ": " + deleted);
        if (deleted) {
            Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.DELETE_VIDEO");
            intent.putExtra("key_video_path", path);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Opens the trim editor on the video.
     */
    public static void openTrimEditor(Activity activity, String path) {
        TrimEditorActivity.start(activity, path);
    }

    /** A content Uri other apps can read the file through. */
    private static Uri getUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
