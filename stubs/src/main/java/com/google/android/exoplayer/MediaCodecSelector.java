package com.google.android.exoplayer;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): chooses the decoder for a track;
 * DEFAULT takes the platform's first one.
 */
public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
