package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Picks the YUV 4:2:0 input color format an encoder of a MIME type takes for buffer input.
 */
public class ColorFormatSelector {
    private static final int[] ACCEPTED = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar};

    /**
     * The first accepted format of the first encoder for mime, or -1 when there is none.
     */
    public static int selectColorFormat(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    for (int format : info.getCapabilitiesForType(type).colorFormats) {
                        for (int accepted : ACCEPTED) {
                            if (format == accepted) {
                                return format;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
}
