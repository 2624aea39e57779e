package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;

import java.io.File;

/**
 * File checks shared by the pages.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes the file and its media store entry, so the lists that read the store drop it.
     */
    public static boolean delete(File file) {
        boolean deleted = file.delete();
        DuRecorderApplication.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
        return deleted;
    }

    public static void ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Lets the media store (and gallery apps) see a new file.
     */
    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(DuRecorderApplication.getInstance(), new String[]{path}, null, null);
    }
}
