package com.google.android.exoplayer.audio;

import android.content.Context;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): the audio output's capabilities; the
 * stand-in knows only plain PCM output.
 */
public class AudioCapabilities {
    private static final AudioCapabilities DEFAULT = new AudioCapabilities();

    public static AudioCapabilities getCapabilities(Context context) {
        return DEFAULT;
    }
}
