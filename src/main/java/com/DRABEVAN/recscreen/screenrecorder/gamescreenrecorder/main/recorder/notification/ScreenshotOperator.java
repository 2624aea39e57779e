/*
 * Static helpers to preview, share, delete after confirmation and save a screenshot file. Preview,
 * share and delete first check that the path is non-empty and the file exists, and each logs an
 * analytics event once it acts. Saving and deleting hand the disk work to SaveBitmapTask and
 * DeleteScreenshotTask in the background. Those tasks call back into saveBitmapToFile and the
 * report methods here, and a save result reaches a ScreenshotCallback on the main thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.BitmapUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreview;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class ScreenshotOperator {
    public static void watchScreenshot(Context context, String path) {
        // An empty path only logs a warning; a missing file shows a toast instead.
        if (TextUtils.isEmpty(path)) {
            Logger.warn("LocalScreenshotOperator", "watchScreenshot: the screenshot path is empty");
        } else if (!FileUtils.exists(path)) {
            ToastUtil.show(R.string.durec_picture_not_found);
        } else {
            // The preview takes a list, so the single path is wrapped and opened at index 0.
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            MediaPreview.newBuilder().setMediaItems(paths).setCurrentItem(0).setFrom("notification").launchPreview(context);
            reportPreview();
        }
    }

    /**
     * The file write runs in SaveBitmapTask on a background thread.
     */
    public static void saveScreenshot(Bitmap bitmap, ScreenshotCallback callback) {
        // A null bitmap answers the callback at once on the calling thread, with no background
        // work.
        if (bitmap == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        MainThreadPoster.runInBackground(new SaveBitmapTask(bitmap, callback));
    }

    static String saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            String path = PathUtils.getScreenshotDir() +
                    File.separator +
                    generateFileName() +
                    ".jpg";
            File file = new File(path);
            // Names are unique to the millisecond. A second save in the same millisecond deletes
            // and replaces the earlier file.
            if (file.exists()) {
                file.delete();
            }
            // Writes a JPEG at quality 100 and returns what BitmapUtil.saveBitmap returns, which
            // SaveBitmapTask treats as the path or null.
            return BitmapUtil.saveBitmap(file, bitmap, Bitmap.CompressFormat.JPEG, 100);
        }
    }

    private static String generateFileName() {
        // The pattern yyMMdd_HHmmssSSS uses the default locale and time zone, and "_rmscr" is
        // appended.
        return new SimpleDateFormat("yyMMdd_HHmmssSSS").format(Calendar.getInstance().getTime()) + "_rmscr";
    }

    public static void confirmDelete(Context context, String path) {
        // Deletion waits for the dialog; DeleteConfirmListener later calls deleteScreenshot with
        // this path.
        MediaActions.showDeleteDialog(context, new DeleteConfirmListener(path));
    }

    static void deleteScreenshot(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.warn("LocalScreenshotOperator", "deleteScreenshot: the path is empty");
        } else if (FileUtils.exists(path)) {
            // The delete event is logged when the task is queued, before the outcome is known;
            // DeleteScreenshotTask logs success or failure later.
            MainThreadPoster.runInBackground(new DeleteScreenshotTask(path));
            reportDelete();
        }
    }

    public static void shareScreenshot(Context context, String path) {
        // Checks run in order: null context, empty path, then missing file; only a path that
        // passes all three is shared and counted.
        if (context == null) {
            Logger.warn("LocalScreenshotOperator", "shareScreenshot: context == null");
        } else if (TextUtils.isEmpty(path)) {
            Logger.warn("LocalScreenshotOperator", "shareScreenshot: the path is empty");
        } else if (!FileUtils.exists(path)) {
            ToastUtil.show(R.string.durec_picture_not_found);
        } else {
            MediaActions.shareImage(context, path);
            reportShare();
        }
    }

    /**
     * Called from SaveBitmapTask on its background thread.
     */
    static void reportSaveSuccess() {
        AnalyticsTracker.getInstance().logEvent("record_details", "screenshot_successful", "");
    }

    private static void reportShare() {
        AnalyticsTracker.getInstance().logEvent("local_images", "share_image", "noti");
    }

    private static void reportDelete() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image", "noti");
    }

    /**
     * Both outcome reports run on DeleteScreenshotTask's thread and pass a null label.
     */
    static void reportDeleteSuccess() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image_success", null);
    }

    static void reportDeleteFail() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image_fail", null);
    }

    private static void reportPreview() {
        AnalyticsTracker.getInstance().logEvent("local_images", "preview_image", "noti");
    }
}
