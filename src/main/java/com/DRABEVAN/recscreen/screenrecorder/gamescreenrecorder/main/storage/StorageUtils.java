package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage;

import android.os.Environment;
import android.os.StatFs;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;

import java.io.File;

/**
 * Internal storage and the SD card. Apps may write on an SD card only in their own folder there.
 */
public class StorageUtils {

    /** The app's folders, one per storage device; an entry is null while its device is unmounted. */
    static File[] getStorageDirs() {
        return DuRecorderApplication.getInstance().getExternalFilesDirs(null);
    }

    public static boolean hasSdCardSlot() {
        return getStorageDirs().length > 1;
    }

    public static boolean isSdCardWritable() {
        File[] dirs = getStorageDirs();
        return dirs.length > 1 && dirs[1] != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[1]));
    }

    /** The folder new videos are saved in, for the save location chosen in settings. */
    public static String getDisplayPath() {
        return new File(getSaveRoot(), "recordmaster").getAbsolutePath();
    }

    /** The folder edited pictures are saved in ("RecordMasterEdit", beside the videos); made when missing. */
    public static String getPictureDir() {
        String dir = new File(getSaveRoot(), "RecordMasterEdit").getAbsolutePath();
        FileUtils.ensureDirectory(dir);
        return dir;
    }

    /** Internal storage, or the app's folder on the SD card when that is the chosen save location. */
    static File getSaveRoot() {
        return GuidanceSettings.getSaveLocation() == 1 && isSdCardWritable()
                ? getStorageDirs()[1] : Environment.getExternalStorageDirectory();
    }

    /**
     * Whether the storage new videos are saved on has at least that many bytes free.
     */
    public static boolean hasEnoughSpace(long bytes) {
        StatFs stat = new StatFs(getSaveRoot().getPath());
        return stat.getAvailableBytes() >= bytes;
    }
}
