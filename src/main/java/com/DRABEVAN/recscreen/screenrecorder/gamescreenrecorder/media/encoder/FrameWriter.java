/*
 * Runs as the writer thread that MediaEncoder.start creates: it takes samples from the encoder's
 * pendingSamples in arrival order, feeds each into the codec, releases it and requests a frame so
 * the encoder thread drains output. It shares the encoder's lock and flags, and sets writerStopped
 * on exit so releaseResources can stop the codec.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

class FrameWriter implements Runnable {
    final MediaEncoder encoder;

    FrameWriter(MediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        // Cleared first so releaseResources waits for this thread while it runs.
        synchronized (encoder.lock) {
            encoder.writerStopped = false;
        }

        while (encoder.started && !encoder.stopRequested) {
            OutputSample outputSample = null;
            synchronized (encoder.lock) {
                if (encoder.started && !encoder.stopRequested) {
                    if (encoder.pendingSamples.isEmpty()) {
                        try {

                            // Woken by writeBuffer, stop or releaseResources; a wake-up without a
                            // sample leaves outputSample null and the loop re-checks the flags.
                            encoder.lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                if (!encoder.pendingSamples.isEmpty()) {
                    outputSample = (OutputSample) encoder.pendingSamples.remove(0);
                }
            }

            if (outputSample != null) {
                // Called outside the lock because feedInput can block 10 ms per dequeue attempt.
                encoder.feedInput(outputSample.buffer, outputSample.getSize(), outputSample.presentationTimeUs);
                outputSample.release();
                encoder.requestFrame();
            }
        }
        synchronized (encoder.lock) {
            encoder.writerStopped = true;
            encoder.lock.notifyAll();
        }
    }
}
