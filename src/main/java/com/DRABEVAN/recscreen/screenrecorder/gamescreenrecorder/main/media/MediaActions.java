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
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * What the user can do with a saved video: play, share, delete or trim it.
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
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, context.getString(R.string.durec_common_share)));
        if (callback != null) {
            callback.onResult(true);
        }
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
     * Opens the trim editor on the video. The editor is not in the app yet, so this only logs.
     */
    public static void openTrimEditor(Activity activity, String path) {
        Logger.debug(TAG, "openTrimEditor " + path);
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
