package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads PCM from the encoder's AudioRecord until the encoder stops. Reads made while paused are
 * dropped, and reads made while suspended are fed as silence.
 */
class AudioFeeder implements Runnable {
    final AudioEncoder encoder;

    AudioFeeder(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        byte[] pcm = new byte[encoder.frameBytes()];
        try {
            encoder.audioRecord.startRecording();
            while (encoder.started && !encoder.stopRequested) {
                int read = encoder.audioRecord.read(pcm, 0, pcm.length);
                if (read < 0) {
                    break;
                }
                if (read == 0 || encoder.paused) {
                    continue;
                }
                if (encoder.suspended) {
                    Arrays.fill(pcm, 0, read, (byte) 0);
                }
                encoder.feed(ByteBuffer.wrap(pcm, 0, read), read);
            }
        } finally {
            encoder.audioRecord.stop();
            encoder.audioRecord.release();
        }
    }
}
