package com.google.android.exoplayer.upstream;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): estimates the download bandwidth.
 */
public interface BandwidthMeter {

    interface EventListener {
    }
}
