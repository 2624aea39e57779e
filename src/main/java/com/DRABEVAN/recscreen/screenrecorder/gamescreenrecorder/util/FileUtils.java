package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.media.MediaScannerConnection;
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

    public static boolean delete(File file) {
        return file.delete();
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
