package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

/**
 * Events of a MediaDecoder, all on its decode thread. Each decoded sample must be released once
 * it has been used.
 */
public interface DecoderListener {
    void onStart(MediaDecoder decoder, boolean isVideo);

    void onStop(MediaDecoder decoder, boolean isVideo);

    void onError(MediaDecoder decoder, boolean isVideo, Exception e);

    void onFormatChanged(MediaDecoder decoder, boolean isVideo, MediaFormat format);

    void onSampleDecoded(MediaDecoder decoder, boolean isVideo, OutputSample sample);

    void onEndOfStream(MediaDecoder decoder, boolean isVideo);
}
