package com.google.android.exoplayer.text;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): receives the subtitle cues.
 */
public interface TextRenderer {
}
