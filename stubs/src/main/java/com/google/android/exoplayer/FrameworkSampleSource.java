package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): the tracks of one URI, read through the
 * framework's extractor. Nothing here plays: it is never started.
 */
public class FrameworkSampleSource implements SampleSource {

    public FrameworkSampleSource(Context context, Uri uri, Map<String, String> headers) {
    }
}
