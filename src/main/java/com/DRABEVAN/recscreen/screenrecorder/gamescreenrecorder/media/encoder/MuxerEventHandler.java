/*
 * Routes encoder events into one MuxerWrapper. Each track's output format registers a muxer track
 * and counts as started; encoded samples wait until the muxer has started and are then written and
 * released. A stop or error counts the track as stopped when the muxer ran, or drops that encoder
 * and releases the muxer when it never started.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.sample.OutputSample;

class MuxerEventHandler implements EncoderListener {
    final MuxerWrapper wrapper;

    MuxerEventHandler(MuxerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onStart(EncoderBase encoder, boolean isAudio) {

    }

    @Override
    public void onStop(EncoderBase encoder, boolean isAudio) {
        Logger.info("MediaMuxerWrapper", "onStop " + isAudio);
        // If the muxer ran, the track counts as stopped and the last one finalizes the file;
        // otherwise this encoder is dropped and the muxer released once both are gone.
        if (wrapper.muxerStarted) {
            wrapper.onTrackStopped();
        } else {
            wrapper.releaseMuxer(isAudio);
        }

    }

    @Override
    public void onError(EncoderBase encoder, boolean isAudio, Exception e) {
        Logger.info("MediaMuxerWrapper", "onError " + isAudio);
        // handleError marks the recording failed first, so onTrackStopped deletes the temporary
        // file instead of saving it.
        wrapper.handleError(e);
        if (wrapper.muxerStarted) {
            wrapper.onTrackStopped();
        } else {
            wrapper.releaseMuxer(isAudio);

        }
    }

    @Override
    public int addTrack(EncoderBase encoder, boolean isAudio, MediaFormat format) {
        final int track = wrapper.addTrack(format);
        // Each format counts one started track; the last one starts the muxer.
        wrapper.onTrackStarted();
        return track;
    }

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    @Override
    public void onWriteSample(EncoderBase encoder, boolean isAudio, OutputSample sample) {

        // Unsynchronized fast path; the state is checked again under the wrapper's monitor.
        if (!wrapper.muxerStarted) {
            synchronized (wrapper) {
                while (!wrapper.stopRequested && !wrapper.muxerStarted) {
                    Logger.info("MediaMuxerWrapper", "wait muxer ready isaudio:" + isAudio);
                    try {
                        // onTrackStarted wakes this with notifyAll, and the 100 ms limit lets it
                        // notice stopRequested, which stop sets without notifying.
                        wrapper.wait(100);
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
                if (!wrapper.muxerStarted) {
                    // Stop came before the muxer started, so the sample is discarded.
                    sample.release();
                    return;
                }
            }
        }
        wrapper.writeAndRelease(sample);
    }

    @Override
    public void onEndOfStream(EncoderBase encoder, boolean isAudio) {
        // Counts this track's end of stream toward onReady.
        wrapper.onTrackReady();
    }
}
