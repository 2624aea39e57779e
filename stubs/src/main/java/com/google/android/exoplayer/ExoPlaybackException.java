package com.google.android.exoplayer;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): a failure while playing.
 */
public class ExoPlaybackException extends Exception {
}
