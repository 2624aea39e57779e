/*
 * Writes bitmaps to files and registers them with the media store through FileUtils.scanFile. It
 * also renders center-cropped thumbnails with rounded corners, by painting the source through a
 * scaled shader onto a new bitmap.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the picture and lets the media store know it; the path, or null when it failed.
     */
    public static String saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A false result from compress returns null without scanning the file;
            // try-with-resources still closes the stream.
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

    /**
     * The picture scaled to fill width x height, cut to its middle, with corners of that radius.
     */
    public static Bitmap createRoundedThumbnail(Bitmap source, int width, int height, float radius) {
        // The larger ratio makes the picture cover both sides. A 200x100 source into 50x50 gives
        // max(0.25, 0.5) = 0.5, so the picture becomes 100x50.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centers the scaled picture. In that example x is (50 - 100) / 2 = -25 and y is 0, so 25
        // pixels are cut from each side.
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        Bitmap thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(thumbnail).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return thumbnail;
    }
}
