package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import java.nio.ByteBuffer;

/**
 * Raw pixels of one screenshot, rows without padding, in the ImageReader format used.
 */
public class FrameData {
    public int format;
    public int width;
    public int height;
    public ByteBuffer buffer;
}
