package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): renders the audio track through
 * MediaCodec. Nothing here plays: it is never started.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector selector, Object drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
            AudioCapabilities audioCapabilities, int streamType) {
    }

    public interface EventListener {
    }
}
