/*
 * Shared setup for video encoders. The constructor rounds the frame size up to multiples of 16,
 * and two builders configure a MediaCodec encoder, either with an input surface or with a color
 * format chosen by ColorFormatSelector. Both builders reset the track index and end-of-stream
 * flags first. When no bit rate was given, they fall back to one derived from the frame rate and
 * size.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.util.ColorFormatSelector;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoEncoderBase extends MediaEncoder {

    protected static int[] supportedColorFormats = {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface};


    protected int bitRate = -1;
    protected final int width;
    protected final int height;

    public VideoEncoderBase(int width, int height, int bitRate) {
        super();

        // round dimensions up to multiples of 16
        this.width = (width + 15) & ~15;
        // For example, 1080 x 2340 becomes 1088 x 2352: adding 15 and clearing the low four bits
        // rounds up, and exact multiples stay the same.
        this.height = (height + 15) & ~15;
        logMessage("resize from [" + width + ", " + height + "] to [" + this.width + ", " + this.height + "]");

        this.bitRate = bitRate;
    }

    protected Surface createSurfaceEncoder(final String mimeType, final int frameRate) {
        final String TAG = "MediaVideoEncoderBase";
        // Resetting these first lets a rebuilt encoder start with no track and no end of stream
        // sent.
        trackIndex = -1;
        eosQueued = false;
        this.outputEnded = false;
        format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate > 0 ? bitRate : calculateBitRate(frameRate));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // A key frame every 3 seconds, since MediaFormat measures this interval in seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        Logger.debug(TAG, "format: " + format);

        Surface surface = null;
        try {
            codec = MediaCodec.createEncoderByType(mimeType);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // Any failure to create, configure or obtain the surface leaves surface null, which
            // callers treat as failure.
            surface = codec.createInputSurface();
        } catch (final Exception e) {
        }
        return surface;
    }

    @Override
    public boolean isAudio() {
        return false;
    }

    protected boolean createEncoder(final String mimeType, final int frameRate) {
        final String TAG = "MediaVideoEncoderBase";
        trackIndex = -1;
        eosQueued = false;
        this.outputEnded = false;
        final int colorFormat = ColorFormatSelector.selectColorFormat(mimeType);
        logMessage("encoder select colorFormat: " + Integer.toHexString(colorFormat));
        // A negative value means no usable color format was found, so no codec is created.
        if (colorFormat < 0) {
            return false;
        }
        format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate > 0 ? bitRate : calculateBitRate(frameRate));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        Logger.debug(TAG, "format: " + format);

        boolean configured = false;
        try {
            codec = MediaCodec.createEncoderByType(mimeType);
            // Returns true only when configure succeeded; the codec is not started here.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            configured = true;
        } catch (final Exception e) {
        }
        return configured;
    }

    @Override
    public boolean prepare() {
        // The base needs no setup; the subclasses shown do their own preparation.
        return true;
    }

    protected int calculateBitRate(final int frameRate) {
        final String TAG = "MediaVideoEncoderBase";
        // Uses 0.25 bits per pixel per frame. For example, 25 fps at 1088 x 2352 gives 15993600
        // bits/s, logged as about 15.25 Mbps. The float product is cast to int, so very large
        // sizes clamp at Integer.MAX_VALUE rather than wrapping.
        final int bitRate = (int) (0.25f * frameRate * width * height);
        Logger.debug(TAG, String.format("bitrate=%5.2f[Mbps]", bitRate / 1024f / 1024f));
        return bitRate;
    }
}
