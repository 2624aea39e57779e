package com.google.android.exoplayer;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): where a renderer reads its track.
 */
public interface SampleSource {
}
