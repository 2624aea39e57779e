package com.google.android.exoplayer.audio;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): the audio output's failures.
 */
public class AudioTrack {

    public static class InitializationException extends Exception {
    }

    public static class WriteException extends Exception {
    }
}
