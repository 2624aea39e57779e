/*
 * Wakes a capture waiting in ImageCapture.acquireBitmap or acquireBuffer. When the reader has a
 * frame, it sets imageReady under the shared lock and notifies all waiters.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.ImageReader;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final ImageCapture owner;

    ImageAvailableListener(ImageCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        synchronized (owner.lock) {
            owner.imageReady = true;
            owner.lock.notifyAll();
        }
    }
}
