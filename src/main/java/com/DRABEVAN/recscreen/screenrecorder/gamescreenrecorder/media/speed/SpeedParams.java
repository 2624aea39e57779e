package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.speed;

/**
 * What AudioSpeedProcessor works on: the source's sample rate and channels, the range in
 * microseconds (an end of 0 or less runs to the end of the file) and the speed, 1.0 being the
 * original speed.
 */
public class SpeedParams {
    final int sampleRate;
    final int channelCount;
    final long startUs;
    final long endUs;
    final float speed;

    public SpeedParams(int sampleRate, int channelCount, long startUs, long endUs, float speed) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.startUs = startUs;
        this.endUs = endUs;
        this.speed = speed;
    }
}
