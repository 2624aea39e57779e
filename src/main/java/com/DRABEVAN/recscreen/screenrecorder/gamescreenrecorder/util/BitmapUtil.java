package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the picture and lets the media store know it; the path, or null when it failed.
     */
    public static String saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            Logger.warn("BitmapUtil", "cannot write " + file, e);
            return null;
        }
        FileUtils.scanFile(file.getPath());
        return file.getPath();
    }
}
