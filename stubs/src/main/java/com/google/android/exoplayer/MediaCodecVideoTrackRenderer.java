package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): renders the video track through
 * MediaCodec. Nothing here plays: it is never started.
 */
public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector selector,
            int scalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
            int maxDroppedFrameCountToNotify) {
    }

    public interface EventListener {
    }
}
