package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

/*
 * Stand-in for ExoPlayer r1 (not served by any registry): renders the subtitle track to a
 * TextRenderer on the given looper. Nothing here plays: it is never started.
 */
public class TextTrackRenderer extends TrackRenderer {

    public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
    }
}
