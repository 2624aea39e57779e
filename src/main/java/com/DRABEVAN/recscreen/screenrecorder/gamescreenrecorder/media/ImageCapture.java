/*
 * Takes single screenshots through a MediaProjection virtual display that draws into an
 * ImageReader. A public capture call resolves a callback Handler, posts onStart and asks
 * PermissionManager for permission with a ScreenshotPermissionCallback. On a grant, a CaptureTask
 * calls configureReader for one entry of formats, then acquireBitmap, acquireBuffer or saveToFile,
 * and the results return through notifyDone and notifyResult. imageReady and lock are shared with
 * ImageAvailableListener, which signals frames on the background "image reader" thread.
 * formatIndex persists between captures, and close releases the display and the reader.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.Image.Plane;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageCapture {
    private static final String TAG = ImageCapture.class.getSimpleName();
    //可以兼容的图片格式
    static int[] formats = new int[]{PixelFormat.RGBA_8888, PixelFormat.RGBX_8888, PixelFormat.RGB_565, 5};
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private Context context;
    //自定义的图片的高度和宽度
    private int customWidth = -1, customHeight = -1;
    //当前图片是否可用
    boolean imageReady = false;
    //同步安全锁--控制imageReady 属性
    final Object lock = new Object();
    //屏幕分辨率
    private int densityDpi;
    //图片的回调
    private ImageReader.OnImageAvailableListener imageListener = new ImageAvailableListener(this);
    //绑定的事件处理Handler
    private Handler handler;
    //将要使用的图片格式索引
    int formatIndex = 0;

    public ImageCapture(Context context) {
        this.context = context;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        display.getRealMetrics(metrics);
        densityDpi = metrics.densityDpi;

        // Background thread whose Handler receives the ImageReader's frame callbacks, so the
        // listener can signal while a capture thread blocks in wait.
        HandlerThread bgThread = new HandlerThread("image reader");
        bgThread.start();
        handler = new Handler(bgThread.getLooper());
    }

    /**
     * Replaces the reader with a new one of the given format and, when permission is granted,
     * builds a new virtual display that draws into its surface. Any failure calls close. A
     * SecurityException is rethrown unchanged; every other exception becomes
     * UnsupportedOperationException, which CaptureTask takes as the signal to try the next format.
     */
    synchronized void configureReader(int format) {
        try {
            //每次抓取图片，将会重新生成新的图片读取器
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

            int width = customWidth;
            int height = customHeight;
            if (width <= 0 || height <= 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wManager.getDefaultDisplay();
                display.getRealMetrics(metrics);

                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
            imageReady = false;
            imageReader = ImageReader.newInstance(width, height, format, 2);
            // The listener runs on the background handler, so imageReady is set off the capture
            // thread.
            imageReader.setOnImageAvailableListener(imageListener, handler);

            // Without permission no display is created, so the reader gets no frames and an
            // acquire call returns null after its 200 ms wait.
            if (PermissionManager.isGranted()) {
                // The old display is released because it still targets the surface of the reader
                // closed above.
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                virtualDisplay = PermissionManager.getInstance(context).projection.createVirtualDisplay("DuScreenShot",
                        width,
                        height,
                        densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(), null, null);
            }
        } catch (SecurityException e) {
            Logger.warn(TAG, e.getMessage());
            close();
            throw e;
        } catch (Exception e) {
            Logger.warn(TAG, "Invalid image format " + format);
            close();
            throw new UnsupportedOperationException("Invalid image format " + format);
        }
    }

    /**
     * 释放掉截屏用的虚拟显示
     */
    private synchronized void releaseDisplay() {
        // PermissionManager is reset as well, so close also affects the projection state that
        // ScreenRecordManager reads from PermissionManager.
        PermissionManager.reset();
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /**
     * captureBitmap and captureBitmapWithCallback fill the omitted arguments with null and end in
     * captureBitmapOn, which requests a BITMAP capture.
     */
    public synchronized void captureBitmap(ResultCallback callback) {
        captureBitmapWithCallback(callback, null);
    }

    public synchronized void captureBitmapWithCallback(ResultCallback callback, CaptureCallback onDoneCallback) {
        captureBitmapOn(callback, onDoneCallback, null);
    }

    /**
     * A null onDoneHandler lets resolveHandler choose the handler for every callback of this
     * capture.
     */
    public synchronized void captureBitmapOn(ResultCallback callback, CaptureCallback onDoneCallback, Handler onDoneHandler) {
        dispatchCapture(CaptureMode.BITMAP, null, callback, onDoneCallback, onDoneHandler);
    }

    /**
     * onStart is posted before permission is requested, and all posts use one handler. So the
     * CaptureCallback sees onStart, then onDone(granted), and only then does the ResultCallback
     * get its result.
     */
    private synchronized void dispatchCapture(CaptureMode mode, String path, ResultCallback callback, CaptureCallback onDoneCallback, Handler onDoneHandler) {
        Handler handler = resolveHandler(onDoneHandler);
        notifyStart(handler, onDoneCallback);
        //请求申请录屏权限
        PermissionManager.requestPermission(context, new ScreenshotPermissionCallback(this,
                handler,
                onDoneCallback,
                callback,
                mode,
                path));
    }

    //开始
    private static void notifyStart(Handler handler, CaptureCallback callback) {
        // Each notify helper does nothing when the handler or the callback is null, so a null
        // callback simply skips that notification.
        if (handler != null && callback != null) {
            handler.post(new DoneRunnable(callback));
        }
    }

    static void notifyDone(Handler handler, CaptureCallback callback, boolean granted) {
        if (handler != null && callback != null) {
            handler.post(new BooleanCallbackRunnable(callback, granted));
        }
    }

    static void notifyResult(Handler handler, ResultCallback callback, Object result) {
        if (handler != null && callback != null) {
            handler.post(new ResultCallbackRunnable(callback, result));
        }
    }

    /**
     * Example: on a worker thread without a Looper this returns a main-looper Handler; on a thread
     * with a Looper, callbacks come back to that thread.
     */
    private static Handler resolveHandler(Handler handler) {
        if (handler == null) {
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                handler = new Handler(myLooper);
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
        }

        return handler;
    }

    /**
     * PixelFormat.RGB_565 maps to RGB_565 and the other listed formats to ARGB_8888. Any
     * unlisted format returns null.
     */
    private static Config formatToConfig(int imageFormat) {
        Config config = null;

        switch (imageFormat) {
            case PixelFormat.RGBA_8888:
                config = Config.ARGB_8888;
                break;
            case PixelFormat.RGBX_8888:
                config = Config.ARGB_8888;
                break;
            case PixelFormat.RGB_565:
                config = Config.RGB_565;
                break;
            case 5:
                config = Config.ARGB_8888;
                break;
        }

        return config;
    }

    /**
     * swap red & blue color channel
     */
    private static void swapRedBlue(Bitmap bitmap) {
        // New red takes old blue and new blue takes old red, keeping green and alpha, so an opaque
        // pixel (10, 20, 30) becomes (30, 20, 10).
        ColorMatrix swapMatrix = new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(swapMatrix);

        Paint paint = new Paint();
        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(bitmap);
        // Drawing the bitmap over itself through the filtered paint changes it in place, which
        // needs a mutable bitmap.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.save();
    }

    /**
     * Waits for a frame, then copies the newest image's first plane into a Bitmap of the current
     * format's Config. It crops row padding and adjusts alpha or channels by format. It returns
     * null when there is no reader, no frame within 200 ms, no Config for the format, or no image.
     */
    final synchronized Bitmap acquireBitmap() {
        Bitmap bitmap = null;

        if (imageReader != null) {
            long t1 = System.currentTimeMillis();

            // wait for image available
            synchronized (lock) {
                if (!imageReady) {
                    try {
                        lock.wait(200);
                    } catch (InterruptedException e) {
                    }

                    if (!imageReady) {
                        return bitmap;
                    }
                }
            }

            // use the currently selected format
            if (formatIndex < formats.length) {
                int format = formats[formatIndex];
                Config config = formatToConfig(format);
                if (config != null) {
                    Image image = imageReader.acquireLatestImage();
                    if (image != null) {
                        int imageWidth = image.getWidth();
                        int imageHeight = image.getHeight();
                        Plane[] planes = image.getPlanes();

                        ByteBuffer imageBuffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Example: width 1080, pixelStride 4 and rowStride 4352 give rowPadding
                        // 32. The bitmap is first made 4352 / 4 = 1088 pixels wide so the copy
                        // consumes whole rows, then it is cut to 1080.
                        int rowPadding = rowStride - pixelStride * imageWidth;

                        // create bitmap
                        bitmap = Bitmap.createBitmap(rowStride / pixelStride, imageHeight, config);
                        bitmap.copyPixelsFromBuffer(imageBuffer);
                        if (rowPadding != 0) {
                            // The cut is immutable; a mutable copy lets swapRedBlue draw on it.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight).copy(config, true);
                        }

                        // RGBX_8888 is marked opaque, and format 5 gets its red and blue channels
                        // exchanged.
                        if (format == PixelFormat.RGBX_8888) {
                            // create opaque
                            bitmap.setHasAlpha(false);
                        } else if (format == 5) {
                            swapRedBlue(bitmap);
                        }

                        // Closed after the pixels are copied, since the bitmap no longer reads the
                        // image's buffer.
                        image.close();

                        long t2 = System.currentTimeMillis();
                        Logger.debug(TAG, "cost " + (t2 - t1) + "ms");
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Same wait as acquireBitmap, but returns the first plane's raw pixels in a FrameData tagged
     * with the current format, with no Config lookup or channel change.
     */
    final synchronized FrameData acquireBuffer() {
        FrameData frame = null;

        if (imageReader != null) {
            long t1 = System.currentTimeMillis();

            // wait for image available
            synchronized (lock) {
                if (!imageReady) {
                    try {
                        lock.wait(200);
                    } catch (InterruptedException e) {
                    }

                    if (!imageReady) {
                        return frame;
                    }
                }
            }

            // compat with some special devices
            if (formatIndex < formats.length) {
                Image image = imageReader.acquireLatestImage();
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    Plane[] planes = image.getPlanes();

                    ByteBuffer imageBuffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    int rowPadding = rowStride - pixelStride * width;

                    // Padding is removed row by row: each of the height rows copies width *
                    // pixelStride bytes from offset i * rowStride. Example: 1080 x 1920 at 4 bytes
                    // a pixel gives an 8,294,400-byte buffer.
                    if (rowPadding != 0) {
                        byte[] buffer = new byte[imageBuffer.capacity()];
                        imageBuffer.get(buffer);
                        imageBuffer = ByteBuffer.allocate(width * height * pixelStride);
                        for (int i = 0; i < height; i++) {
                            int position = i * rowStride;
                            imageBuffer.put(buffer, position, width * pixelStride);
                        }
                        ((Buffer) imageBuffer).clear();
                    }

                    frame = new FrameData();
                    frame.format = formats[formatIndex];
                    frame.width = width;
                    frame.height = height;
                    frame.buffer = imageBuffer;
                    image.close();

                    long t2 = System.currentTimeMillis();
                    Logger.debug(TAG, "cost " + (t2 - t1) + "ms");
                }
            }
        }

        return frame;
    }

    /**
     * Grabs a bitmap and writes it at quality 100, as PNG when the path ends in .png and as JPEG
     * otherwise, then calls FileUtils.scanFile. It returns the path on success. An empty path, no
     * bitmap or an IOException gives null.
     */
    synchronized String saveToFile(String path) {
        if (TextUtils.isEmpty(path)) {
            path = null;
        } else {
            Bitmap bitmap = acquireBitmap();
            if (bitmap != null) {
                try {
                    CompressFormat fmt = path.endsWith(".png")
                            ? CompressFormat.PNG
                            : CompressFormat.JPEG;
                    FileOutputStream fos = new FileOutputStream(path);
                    bitmap.compress(fmt, 100, fos);
                    fos.flush();
                    fos.close();

                    FileUtils.scanFile(path);
                    return path;
                } catch (IOException e) {
                    Logger.warn(TAG, "failed to write image content");
                }
            }

            path = null;
        }

        return path;
    }

    /**
     * configureReader also calls this on failure. A second call finds the display and reader
     * already null and only resets PermissionManager again.
     */
    public synchronized void close() {
        releaseDisplay();

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
