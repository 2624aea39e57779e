package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage;

import android.os.Environment;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;

import java.io.File;

/**
 * The folders the app keeps its media in: "recordmaster" for recordings, "VideoEdit" for edited
 * videos, "RecordMasterScreenshots" for screenshots and "RecordMasterEdit" for edited pictures, on
 * internal storage and, when one is writable, in the app's folder on the SD card.
 */
public class PathUtils {

    public static String[] getRecordPaths() {
        return getDirs("recordmaster");
    }

    public static String[] getEditPaths() {
        return getDirs("VideoEdit");
    }

    public static String[] getScreenshotDirs() {
        return getDirs("RecordMasterScreenshots");
    }

    /**
     * The folder new screenshots are saved in, on the save location chosen in settings; made when
     * missing.
     */
    public static String getScreenshotDir() {
        String dir = new File(StorageUtils.getSaveRoot(), "RecordMasterScreenshots").getAbsolutePath();
        FileUtils.ensureDirectory(dir);
        return dir;
    }

    public static String[] getEditedDirs() {
        return getDirs("RecordMasterEdit");
    }

    /**
     * A place for a recording in progress before it has an output path.
     */
    public static String getTempPath() {
        return StorageUtils.getDisplayPath() + File.separator + "recording.tmp";
    }

    private static String[] getDirs(String name) {
        String internal = new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
        if (!StorageUtils.isSdCardWritable()) {
            return new String[]{internal};
        }
        return new String[]{internal, new File(StorageUtils.getStorageDirs()[1], name).getAbsolutePath()};
    }
}
