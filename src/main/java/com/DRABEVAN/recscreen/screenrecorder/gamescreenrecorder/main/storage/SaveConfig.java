package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage;

/**
 * Where videos are saved.
 */
public class SaveConfig {

    /** The storage the save location chosen in settings is on. */
    public static String getSavePath() {
        return StorageUtils.getSaveRoot().getAbsolutePath();
    }
}
