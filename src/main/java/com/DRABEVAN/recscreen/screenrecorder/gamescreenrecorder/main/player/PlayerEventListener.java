/*
 * Receives errors from the ExoPlayer pipeline, covering loading, audio track setup, crypto and
 * audio writes, along with reports of dropped video frames.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaCodec;

public interface PlayerEventListener {
    void onLoadError(com.google.android.exoplayer.ExoPlaybackException err);
    void onAudioTrackError(com.google.android.exoplayer.audio.AudioTrack.InitializationException err);
    void onCryptoError(MediaCodec.CryptoException err);
    void onDecoderError(com.google.android.exoplayer.audio.AudioTrack.WriteException err);
    void onDroppedFrames(int count, long time, long drawTime);
}
