/*
 * Receives the result of a screen capture, casts it to a Bitmap and passes it to each listener
 * registered on the controller. It holds the lock on the controller's listener list for the whole
 * pass, as the controller does for its own events.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.ResultCallback;

import java.util.Iterator;

class BitmapForwarder implements ResultCallback {

    final RecordController controller;

    BitmapForwarder(final RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(final Object result) {
        // The cast assumes the capture reports a Bitmap; any other result type throws
        // ClassCastException here.
        forwardBitmap((Bitmap) result);
    }

    public void forwardBitmap(final Bitmap bitmap) {
        synchronized (this.controller.listeners) {
            for (final Iterator iterator = this.controller.listeners.iterator(); iterator
                    .hasNext();) {
                final RecordListener l = (RecordListener) iterator.next();
                l.onScreenshot(bitmap);
            }

        }
    }
}
