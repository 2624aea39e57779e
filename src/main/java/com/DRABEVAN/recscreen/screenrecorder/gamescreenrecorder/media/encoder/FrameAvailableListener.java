/*
 * Turns SurfaceTexture frame callbacks into the encoder's frameAvailable flag, which
 * RenderRunnable reads under the same lock.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.graphics.SurfaceTexture;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final CaptureRunnable capture;

    FrameAvailableListener(CaptureRunnable capture) {
        this.capture = capture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Frames that arrive before the encoder has started are ignored.
        if (capture.encoder.started) {
            synchronized (capture.encoder.lock) {
                capture.encoder.frameAvailable = true;
            }
        }
    }
}
