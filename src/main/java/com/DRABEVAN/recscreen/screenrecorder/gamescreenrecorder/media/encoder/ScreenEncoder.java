/*
 * Records the screen as AVC video through the codec's input surface. prepare builds the surface
 * encoder, starts the codec and notes its buffer counts. start launches a thread running the
 * capture loop, whose render passes draw frames and add timings to this encoder's counters under
 * the shared lock. publishOutput restamps each encoded buffer and tracks the recording's span, and
 * releaseResources reports the averaged timings once as an analytics event.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render.Rotation;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenEncoder extends VideoEncoderBase {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    final int screenDpi;
    MediaProjection mediaProjection;
    /**
     * Set by FrameAvailableListener under the lock when the capture surface has a new frame, and
     * read by each render pass.
     */
    boolean frameAvailable;

    private Context context;
    int frameRate = 25;
    Surface surface;
    /**
     * Set by updateRotation and passed to the renderer on every rendered frame.
     */
    Rotation rotation = Rotation.NOROTATE;
    final static String TAG = "MediaScreenEncoder";

    public ScreenEncoder(Context context, MediaProjection mediaProjection, final int width, final int height, final int screenDpi, final int bitRate, int frameRate) {
        super(width, height, bitRate);
        this.context = context;
        this.frameRate = frameRate;
        this.mediaProjection = mediaProjection;
        this.screenDpi = screenDpi;
    }

    @Override
    public boolean prepare() {
        Logger.debug(TAG, "prepare: ");
        boolean result = false;
        try {
            // A null surface means that creating or configuring the codec threw; that case is
            // reported as an error instead.
            surface = createSurfaceEncoder(MIME_TYPE, frameRate);

            if (surface == null) {
                handleError(new RuntimeException("prepareSurfaceEncoder failed"));
                Logger.debug(TAG, "prepare error");
            } else {
                codec.start();
                // The input buffer count also sets the size of the start-up window used for the
                // initialRenderTime statistic.
                inputBufferCount = codec.getInputBuffers().length;
                outputBufferCount = codec.getOutputBuffers().length;
                Logger.debug(TAG, "prepare finishing");
                result = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            handleError(e);
            Logger.debug(TAG, "prepare error");
        }
        return result;
    }

    @Override
    public void start() {
        super.start();
        // The capture loop runs on its own thread. It exits once the encoder is released.
        new Thread(captureRunnable, "ScreenCaptureThread").start();
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "stopRecording:");
        super.stop();
        // Notifying wakes a render pass blocked while paused. started stays set until the encoder
        // thread has drained the last frames; the render pass then releases capture resources.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    protected void publishOutput(final int encoderOutputBufferIndex, final ByteBuffer encoderOutputBuffer) {
        // Each encoded buffer's timestamp is replaced by getPresentationTimeUs. The first one
        // becomes startTimeUs, so durationMs spans the first to the latest output; for example,
        // 1,000,000 µs then 5,000,000 µs gives 4000 ms.
        bufferInfo.presentationTimeUs = getPresentationTimeUs();
        encodedFrameCount++;
        if (startTimeUs < 0) {
            startTimeUs = bufferInfo.presentationTimeUs;
        }
        durationMs = (bufferInfo.presentationTimeUs - startTimeUs) / 1000;
        super.publishOutput(encoderOutputBufferIndex, encoderOutputBuffer);
    }

    @Override
    public void updateRotation(int orientation) {
        // Rotation applies only when the encoder's shape and the device orientation disagree. A
        // wider-than-tall encoder in portrait rotates vertically, a taller one in landscape
        // rotates to landscape, and a square size never rotates.
        if (width > height && orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotation = Rotation.VERTICAL;
        } else if (width < height && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rotation = Rotation.LANDSCAPE;
        } else {
            rotation = Rotation.NOROTATE;
        }
        Logger.debug(TAG, "mNeedRotate:" + rotation);
    }

    @Override
    protected void sendEndOfStream() {
        if (!eosQueued) {
            Logger.debug(TAG, "sending EOS to encoder");
            if (codec != null) {
                try {
                    // Surface input has no buffers to flag, so end of stream is signalled on the
                    // codec itself.
                    codec.signalEndOfInputStream();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // This is set even when the codec is null or the call fails, so the signal is
            // attempted at most once.
            eosQueued = true;
        }
    }


    private final CaptureRunnable captureRunnable = new CaptureRunnable(this, null, 0);

    /**
     * Timing totals in milliseconds, added to by render passes and averaged per frame when
     * resources are released.
     */
    long totalElapsedTime = 0L;

    long totalRenderTime = 0L;

    long totalDrawTime = 0L;

    long totalTextureUpdateTime = 0L;

    long totalSetupTime = 0L;

    long totalFinishTime = 0L;

    long totalClearTime = 0L;

    /**
     * Total render time of the first inputBufferCount frames.
     */
    long initialRenderTime = 0L;

    long renderedFrameCount = 0L;

    private long encodedFrameCount = 0L;

    /**
     * Number of pacing waits; totalElapsedTime is divided by this.
     */
    long waitCount = 0L;

    private long startTimeUs = -1;

    private long durationMs = -1L;

    int inputBufferCount = 0;

    private int outputBufferCount = 0;

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // A release after an error's release has nothing left to report, and no context.
        if (context == null) {
            return;
        }

        // report capture timing statistics as a single underscore-separated label
        float captureFPS = durationMs != 0 ? encodedFrameCount / (durationMs / 1000.0f) : -1.0f;
        // Each per-frame average is -1 when nothing was rendered. captureFPS divides encoded
        // frames by the recorded span: 250 frames over 10000 ms gives 25.0, and a durationMs of 0
        // gives -1.
        long renderAVG = renderedFrameCount != 0 ? totalRenderTime / renderedFrameCount : -1L;
        long drawAVG = renderedFrameCount != 0 ? totalDrawTime / renderedFrameCount : -1L;
        long textureUpdateAVG = renderedFrameCount != 0 ? totalTextureUpdateTime / renderedFrameCount : -1L;
        long setupAVG = renderedFrameCount != 0 ? totalSetupTime / renderedFrameCount : -1L;
        long finishAVG = renderedFrameCount != 0 ? totalFinishTime / renderedFrameCount : -1L;
        long clearAVG = renderedFrameCount != 0 ? totalClearTime / renderedFrameCount : -1L;
        long elapsedAVG = waitCount != 0 ? totalElapsedTime / waitCount : -1L;

        // The start-up window is the smaller of frames rendered and input buffers, matching how
        // RenderRunnable filled initialRenderTime; for example, 3 frames with 4 buffers averages
        // over 3.
        long startFrameCount = renderedFrameCount > inputBufferCount ? inputBufferCount : renderedFrameCount;
        long startTimeAVG = startFrameCount != 0 ? initialRenderTime / startFrameCount : -1L;

        // Fields are joined with underscores in a fixed order: frame rate, capture FPS, seven
        // averages, the two buffer counts, the start-up average, the rendered and encoded frame
        // counts, then two values taken from the context.
        String label = new StringBuilder().append(frameRate).append("_").append(captureFPS).append("_").append(renderAVG).append("_").append(drawAVG).append("_").append(textureUpdateAVG).append("_").append(setupAVG).append("_").append(finishAVG).append("_").append(clearAVG).append("_").append(elapsedAVG).append("_").append(inputBufferCount).append("_").append(outputBufferCount).append("_").append(startTimeAVG).append("_").append(renderedFrameCount).append("_").append(encodedFrameCount).append("_").append(com.daldato.a.b.a_2.k(context)).append("_").append(com.daldato.a.b.a_2.l(context)).toString();
        Logger.info(TAG, "label:" + label);
        AnalyticsTracker.getInstance().logEvent("record_details", "record_v_framerate_test", label);

        // Clearing the context makes any later release return early, so the event is logged only
        // once.
        this.context = null;
    }
}
