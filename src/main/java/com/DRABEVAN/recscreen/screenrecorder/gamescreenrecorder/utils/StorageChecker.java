package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils;

import android.os.Environment;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.StorageUtils;

/**
 * Whether a recording can start: external storage is there and holds at least 100 MB.
 */
public class StorageChecker {

    public enum Result {
        NO_SDCARD, NO_SPACE, SUPPORT
    }

    public static Result check() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Result.NO_SDCARD;
        }
        if (!StorageUtils.hasEnoughSpace(104857600L)) {
            return Result.NO_SPACE;
        }
        return Result.SUPPORT;
    }
}
