package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder;

import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render.EglCore;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render.Rotation;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render.TextureRenderer;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

/**
 * The screen capture thread of a ScreenEncoder. A virtual display of the MediaProjection fills a
 * SurfaceTexture, and RenderRunnable draws each new frame into the codec's input surface. The
 * encoder's projection, dpi and frame rate are read when the thread runs, since this object is built
 * before the encoder's constructor body.
 */
class CaptureRunnable implements Runnable {
    private static final String TAG = "ScreenCapture";
    // How long a pass waits before looking again when no frame is pending.
    private static final long IDLE_DELAY_MS = 5;

    final ScreenEncoder encoder;
    private final EGLContext sharedContext;
    private final int displayFlags;
    EglCore eglCore;
    TextureRenderer renderer;
    SurfaceTexture surfaceTexture;
    final float[] transformMatrix = new float[16];
    int textureId;
    long intervalMs;
    private Handler handler;
    private Surface displaySurface;
    private VirtualDisplay virtualDisplay;
    private Rotation displayRotation;

    CaptureRunnable(ScreenEncoder encoder, EGLContext sharedContext, int displayFlags) {
        this.encoder = encoder;
        this.sharedContext = sharedContext;
        this.displayFlags = displayFlags;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        try {
            eglCore = new EglCore(sharedContext, encoder.surface);
            renderer = new TextureRenderer();
            textureId = renderer.createTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this), handler);
            displaySurface = new Surface(surfaceTexture);
            fitDisplay();
            intervalMs = 1000 / encoder.frameRate;
        } catch (RuntimeException e) {
            // Without frames the video track never starts, so the failure ends the recording.
            Logger.error(TAG, "capture setup failed", e);
            release();
            encoder.handleError(e);
            return;
        }
        handler.post(new RenderRunnable(this));
        Looper.loop();
    }

    /**
     * Clears the pending frame flag once the frame is drawn.
     */
    void clear() {
        synchronized (encoder.lock) {
            encoder.frameAvailable = false;
        }
    }

    /**
     * Posts the next render pass: at once when a frame is pending, else after a short delay so the
     * loop does not spin.
     */
    void reschedule(Runnable pass) {
        fitDisplay();
        boolean pending;
        synchronized (encoder.lock) {
            pending = encoder.frameAvailable;
        }
        handler.postDelayed(pass, pending ? 0 : IDLE_DELAY_MS);
    }

    /**
     * The virtual display takes the screen's orientation, which is the encoder size turned when the
     * frame is rotated; it is resized when the rotation changes.
     */
    private void fitDisplay() {
        Rotation rotation = encoder.rotation;
        if (rotation == displayRotation) {
            return;
        }
        displayRotation = rotation;
        boolean turned = rotation != Rotation.NOROTATE;
        int width = turned ? encoder.height : encoder.width;
        int height = turned ? encoder.width : encoder.height;
        surfaceTexture.setDefaultBufferSize(width, height);
        if (virtualDisplay == null) {
            virtualDisplay = encoder.mediaProjection.createVirtualDisplay("ScreenRecorder", width, height,
                    encoder.screenDpi, displayFlags, displaySurface, null, null);
        } else {
            virtualDisplay.resize(width, height, encoder.screenDpi);
        }
    }

    /**
     * Releases the display, the surfaces and GL, and ends the thread's loop.
     */
    void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (displaySurface != null) {
            displaySurface.release();
            displaySurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
