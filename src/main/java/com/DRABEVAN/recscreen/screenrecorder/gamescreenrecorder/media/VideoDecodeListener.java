/*
 * Moves frames from the precise-cut decoder into the cutter's encoder. All of it runs under the
 * cutter's monitor, so it cannot race releaseResources. During the format probe (outputFormat
 * still null), frames pass straight through. After the probe, frames at or before cutStartUs are
 * dropped and later frames are restamped onto the cutter's video clock. End of stream and decode
 * errors send the encoder a sample with no buffer.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.DecoderListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.decoder.MediaDecoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

import java.nio.Buffer;

class VideoDecodeListener implements DecoderListener {

    final MediaCutter cutter;

    /**
     * A shared sample with a null buffer, written on end of stream and on errors after probing.
     */
    private OutputSample emptyBuffer;

    VideoDecodeListener(MediaCutter cutter) {
        this.cutter = cutter;
        emptyBuffer = new OutputSample(null, 0);
    }

    @Override
    public void onStart(MediaDecoder decoder, boolean isVideo) {
    }

    @Override
    public void onStop(MediaDecoder decoder, boolean isVideo) {
    }

    @Override
    public void onError(MediaDecoder decoder, boolean isVideo, Exception e) {
        Log.e(CutSession.TAG, "MediaDecoder onDecodeError");
        synchronized (cutter) {
            // A failure during probing falls back to the source format. notifyAll wakes
            // resolveOutputFormat so setup can go on.
            if (cutter.outputFormat == null) {
                // 精确裁剪准备阶段解码器出错，则关闭精确裁剪功能
                cutter.outputFormat = cutter.videoTrackFormat;
                cutter.preciseCut = false;
                cutter.notifyAll();
                return;
            }
        }
        // After probing, an error closes the encoder's input like an end of stream.
        cutter.encoder.writeBuffer(emptyBuffer);
    }

    @Override
    public void onFormatChanged(MediaDecoder decoder, boolean isVideo, MediaFormat newFormat) {
    }

    @Override
    public void onSampleDecoded(MediaDecoder decoder, boolean isVideo, OutputSample out) {
        synchronized (cutter) {
            if (cutter.decoder == null || cutter.encoder == null) {
                return;
            }
            if (cutter.decoder.isReady()) {
                out.release();
                return;
            }
            // During probing, any decoded frame is sent to the encoder so that it produces its
            // output format.
            if (cutter.outputFormat == null) {
                decoder.flush();
                cutter.encoder.writeBuffer(out);
                return;
            }
            if (out.presentationTimeUs > cutter.cutStartUs) {
                // A key frame past the start is the sync frame where the extractor's direct copy
                // begins. It is therefore sent with zero length, and the decoder is flushed.
                if ((out.info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    cutter.decoder.flush();
                    ((Buffer) out.buffer).position(0);
                    ((Buffer) out.buffer).limit(0);
                } else {
                    // Frames before that point are restamped with the same accumulation the copied
                    // samples use, so the re-encoded part lines up in time.
                    cutter.accumulateTimestamp(out.presentationTimeUs, false);
                    out.presentationTimeUs = cutter.videoOutTimeUs;
                }
                cutter.encoder.writeBuffer(out);
            } else {
                // 释放掉解码但忽略不用的帧
                out.release();
            }
        }
    }

    @Override
    public void onEndOfStream(MediaDecoder decoder, boolean isVideo) {
        Logger.log(CutSession.TAG, "onDecodeReachEOS");
        synchronized (cutter) {
            if (cutter.decoder == null || cutter.encoder == null) {
                return;
            }
            // The flush and the empty sample leave the encoder to drain and report end of stream.
            cutter.decoder.flush();
            cutter.encoder.writeBuffer(emptyBuffer);
        }
    }
}
