package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage;

import android.media.MediaMetadataRetriever;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos.LocalVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileMover {

    /**
     * A new .mp4 path in the folder videos are saved in, named by the current time, e.g.
     * ".../recordmaster/20240131_142501.mp4".
     */
    public static String getOutputPath() {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return StorageUtils.getDisplayPath() + File.separator + name + ".mp4";
    }

    /**
     * Reads the video's duration; null when the file is missing or is no readable video.
     */
    public static LocalVideo parseVideo(File file) {
        if (!file.isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = null;
        try {
            retriever.setDataSource(file.getAbsolutePath());
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
        } catch (Exception e) {
            // Not a readable video.
        }
        return duration == null ? null : new LocalVideo(file, Long.parseLong(duration));
    }

    /**
     * Renames the file; false when it is missing or the target already exists.
     */
    public static boolean move(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        return src.exists() && !dst.exists() && src.renameTo(dst);
    }
}
