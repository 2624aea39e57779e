package com.google.android.exoplayer.upstream;

import android.os.Handler;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): the bandwidth meter that posts its
 * estimates on a handler. Nothing here measures: it is never started.
 */
public class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
