package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;

/**
 * The ExoPlayer side of playback: a RendererBuilder hands it the renderers it built. It receives
 * their events on the main thread.
 */
public class PlayerEngine implements MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextRenderer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    TrackRenderer[] renderers;
    BandwidthMeter bandwidthMeter;

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Slot 0 video, 1 audio, 2 text; a slot left null has no track.
     */
    public void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        this.renderers = renderers;
        this.bandwidthMeter = bandwidthMeter;
    }
}
