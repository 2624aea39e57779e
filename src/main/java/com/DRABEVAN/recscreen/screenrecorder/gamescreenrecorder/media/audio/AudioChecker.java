package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Tells whether the mic can be recorded now: it is not refused, and no other app holds it.
 */
public class AudioChecker {
    private static final int SAMPLE_RATE = 44100;

    /**
     * Opens the mic, starts it and reads once. The recorder is always released.
     */
    public static boolean isAvailable() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            return record.read(new byte[size], 0, size) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
        }
    }
}
