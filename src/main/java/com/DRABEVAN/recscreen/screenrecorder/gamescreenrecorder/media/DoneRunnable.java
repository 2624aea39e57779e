/*
 * Posts a CaptureCallback's onStart call onto a Handler's thread, as ImageCapture.notifyStart does
 * before asking for permission.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

final class DoneRunnable implements Runnable {
    final CaptureCallback callback;

    DoneRunnable(CaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
    }
}
