/*
 * Carries one capture request from ImageCapture.dispatchCapture to the permission answer: the
 * capture object, callback handler, both callbacks, mode and file path. onDone(granted) is posted
 * first. A refusal then posts a null result, while a grant schedules, through MainThreadPoster and
 * 100 ms later, a CaptureTask that reads these same fields.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.os.Handler;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionResult;

class ScreenshotPermissionCallback implements PermissionCallback {
    final ImageCapture imageCapture;
    final Handler handler;
    final CaptureCallback callback;
    final ResultCallback resultCallback;
    final CaptureMode mode;
    final String path;

    ScreenshotPermissionCallback(ImageCapture imageCapture, Handler handler, CaptureCallback callback, ResultCallback resultCallback, CaptureMode mode, String path) {
        this.imageCapture = imageCapture;
        this.handler = handler;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.mode = mode;
        this.path = path;
    }

    @Override
    public void onPermissionResult(PermissionResult result) {
        // notify permission granted
        ImageCapture.notifyDone(handler, callback, result.projection != null);

        // capture image
        if (result.projection == null) {
            ImageCapture.notifyResult(handler, resultCallback, null);
        } else {
            // capture after a short delay
            MainThreadPoster.postDelayed(new CaptureTask(this), 100);
        }
    }
}
