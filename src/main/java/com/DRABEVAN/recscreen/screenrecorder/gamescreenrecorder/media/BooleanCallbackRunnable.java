/*
 * Carries a CaptureCallback and a boolean so that ImageCapture.notifyDone can post the
 * onDone(success) call onto a Handler's thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

final class BooleanCallbackRunnable implements Runnable {
    final CaptureCallback callback;
    final boolean success;

    BooleanCallbackRunnable(CaptureCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        callback.onDone(success);
    }
}
