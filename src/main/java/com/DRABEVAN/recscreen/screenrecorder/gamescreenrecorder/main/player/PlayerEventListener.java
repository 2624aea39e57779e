package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaCodec;

/**
 * Collects one player's failure callbacks and dropped-frame reports in a single listener.
 */
public interface PlayerEventListener {
    void onLoadError(com.google.android.a.ab err);
    void onAudioTrackError(com.google.android.a.a.j err);
    void onCryptoError(MediaCodec.CryptoException err);
    void onDecoderError(com.google.android.a.a.h err);
    void onDroppedFrames(int count, long time, long drawTime);
}
