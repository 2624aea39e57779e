/*
 * Performs one render pass of screen capture and then reschedules itself through the capture.
 * Under the encoder's lock it paces frames to capture.intervalMs, blocks while paused, and takes a
 * snapshot of the paused and frame-available flags. Outside the lock it updates the texture,
 * draws, swaps and requests a frame, adding the time of each phase to the encoder's totals. Once
 * the encoder is no longer started, it releases the capture and stops rescheduling.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.opengl.GLES20;

class RenderRunnable implements Runnable {

    /**
     * Wall-clock start of the last rendered frame in ms, or -1 when there is no frame to pace
     * against (at first and after a pause).
     */
    long frameStartTime;
    final CaptureRunnable capture;

    RenderRunnable(CaptureRunnable captureRunnable) {
        this.capture = captureRunnable;
        frameStartTime = -1;
    }

    @Override
    public void run() {
        boolean paused;
        boolean updateTexture;
        synchronized (capture.encoder.lock) {
            paused = capture.encoder.paused;
            updateTexture = capture.encoder.frameAvailable;
            if (capture.encoder.frameAvailable) {
                try {
                    long waitMs = computeWaitMs();
                    if (waitMs > 0) {
                        // wait releases the lock, so the frame listener can still set the flag
                        // while this pass sleeps out the rest of the interval.
                        capture.encoder.lock.wait(waitMs);
                    }

                    if (capture.encoder.paused) {
                        // Forgetting the last frame time lets the first frame after resuming
                        // render without a pacing wait.
                        frameStartTime = -1;
                    }
                    while (capture.encoder.started && (!capture.encoder.stopRequested) && capture.encoder.paused) {
                        capture.encoder.lock.wait();
                    }
                    paused = capture.encoder.paused;
                    updateTexture = capture.encoder.frameAvailable;
                } catch (final InterruptedException e) {
                    // An interrupt ends the loop: the pass returns without rescheduling.
                    return;
                }
            }
        }
        // Once started is cleared, the capture is released and the pass is not rescheduled.
        if (!capture.encoder.started) {
            capture.release();
            return;
        }
        if (updateTexture) {
            if (!paused) {
                frameStartTime = System.currentTimeMillis();
                capture.renderer.setRotation(capture.encoder.rotation);
                capture.surfaceTexture.updateTexImage();
                capture.surfaceTexture.getTransformMatrix(capture.transformMatrix);
                capture.encoder.totalTextureUpdateTime += (System.currentTimeMillis() - frameStartTime);

                long setupStartTime = System.currentTimeMillis();
                capture.eglCore.makeCurrent();
                capture.encoder.totalSetupTime += (System.currentTimeMillis() - setupStartTime);

                long drawStartTime = System.currentTimeMillis();
                capture.renderer.draw(capture.textureId, capture.transformMatrix);
                capture.encoder.totalDrawTime += (System.currentTimeMillis() - drawStartTime);

                long finishStartTime = System.currentTimeMillis();
                capture.eglCore.swapBuffers();
                capture.encoder.totalFinishTime += (System.currentTimeMillis() - finishStartTime);

                capture.encoder.requestFrame();

                long clearStartTime = System.currentTimeMillis();
                capture.clear();
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glFlush();
                capture.encoder.totalClearTime += (System.currentTimeMillis() - clearStartTime);

                if (!paused) {
                    capture.encoder.renderedFrameCount++;
                    capture.encoder.totalRenderTime += (System.currentTimeMillis() - frameStartTime);
                    // initialRenderTime is updated only for the first inputBufferCount frames.
                    // With 4 input buffers it holds the total for frames 1 to 4, which
                    // ScreenEncoder averages as the start-up render time.
                    if (capture.encoder.renderedFrameCount <= capture.encoder.inputBufferCount) {
                        capture.encoder.initialRenderTime = capture.encoder.totalRenderTime;
                    }
                }
            } else {
                frameStartTime = -1;
            }
        }
        capture.reschedule(this);
    }

    // returns how long to wait before the next frame; also records the time since the last frame
    private long computeWaitMs() {
        long waitMs = 0;
        if (frameStartTime != -1) {
            long elapsedMs = System.currentTimeMillis() - frameStartTime;
            // For example, an intervalMs of 40 with 15 ms elapsed waits 25 ms; with 50 ms elapsed
            // it waits 0, because the frame is already late.
            waitMs = Math.max(0, capture.intervalMs - elapsedMs);
            capture.encoder.totalElapsedTime += elapsedMs;
            capture.encoder.waitCount++;
        }
        return waitMs;
    }
}
