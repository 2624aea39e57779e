/*
 * Packages two bitmaps and a callback into a RecognizeTask without running it, wrapping the
 * callback in CallbackDispatcher so results arrive on the main thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

import android.graphics.Bitmap;

/**
 * 根据两张图片识别重叠部分
 */
public class BitmapRecognizer {
    public static String TAG = "BitmapRecognizer";

    /**
     *
     * @param image1 图片
     * @param image2 图片
     * @param callback 识别结果回调
     */
    public RecognizeTask recognize(Bitmap image1, Bitmap image2, RecognizeCallback callback) {
        RecognizeTask recognizeTask = new RecognizeTask(this);
        recognizeTask.image1 = image1;
        recognizeTask.image2 = image2;
        recognizeTask.callback = new CallbackDispatcher(this, callback);
        return recognizeTask;
    }
}
