/*
 * Builds the ExoPlayer renderers for one local media URI and returns them through the engine's
 * onRenderers callback. The work is done at once on the calling thread. Video and audio each read
 * through their own FrameworkSampleSource over the same URI, and the engine serves both as the
 * event listener and as the owner of the handler that events are posted to. Nothing is left
 * running after the build, which is why cancel has nothing to stop.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.FrameworkSampleSource;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

public class ExtractorRendererBuilder implements RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final Uri uri;


    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(PlayerEngine source) {
        // The bandwidth meter is given no listener, so it raises no events of its own; it is only
        // passed on to the engine.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(source.getMainHandler(), null);
        // Video and audio each get their own sample source, so each renderer reads the file on its
        // own.
        FrameworkSampleSource videoSampleSource = new FrameworkSampleSource(context, uri, null);
        // Video frames are scaled to fit the surface. Joining may take up to 5000 ms, and a
        // dropped-frame event is raised after every 50 dropped frames.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, videoSampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, source.getMainHandler(), source, 50);
        FrameworkSampleSource audioSampleSource = new FrameworkSampleSource(context, uri, null);
        // There is no DRM session manager. Audio plays on the music stream and uses the audio
        // output's capabilities as read from the context.
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(audioSampleSource,
                MediaCodecSelector.DEFAULT, null,
                true, source.getMainHandler(), source, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);

        // Text output is delivered to the engine on the looper of the engine's main handler.
        TextTrackRenderer textRenderer = new TextTrackRenderer(audioSampleSource, source, source.getMainHandler().getLooper());

        // Video is at index 0, audio at 1 and text at 2; index 3 is never set, so its slot stays
        // null.
        TrackRenderer[] renderers = new TrackRenderer[4];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;

        // Invoke the callback.
        source.onRenderers(renderers, bandwidthMeter);
    }

    /**
     * The build finishes before buildRenderers returns, so cancelling has no effect.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }
}
