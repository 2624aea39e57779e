package com.google.android.exoplayer;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): renders one track of a source.
 */
public abstract class TrackRenderer {
}
