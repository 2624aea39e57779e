package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.text.TextUtils;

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
}
