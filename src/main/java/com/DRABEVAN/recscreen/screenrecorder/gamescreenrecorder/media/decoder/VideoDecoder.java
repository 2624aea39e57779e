package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder;

/**
 * Decodes the file's video track into buffers, in the codec's own output color format.
 */
public class VideoDecoder extends MediaDecoder {

    @Override
    protected boolean isVideo() {
        return true;
    }
}
