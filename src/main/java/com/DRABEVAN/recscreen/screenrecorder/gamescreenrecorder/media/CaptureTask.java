/*
 * Performs one screenshot once permission is granted. It tries the entries of ImageCapture.formats
 * from the current formatIndex, rebuilding the reader for each. It then posts what the mode's
 * acquire call returned, or null, to the result callback.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

class CaptureTask implements Runnable {
    final ScreenshotPermissionCallback request;

    CaptureTask(ScreenshotPermissionCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        Object result = null;
        // 依次尝试各图片格式，直到有一个可用
        while (request.imageCapture.formatIndex < ImageCapture.formats.length) {
            try {
                request.imageCapture.configureReader(ImageCapture.formats[request.imageCapture.formatIndex]);
                if (request.mode == CaptureMode.BITMAP) {
                    result = request.imageCapture.acquireBitmap();
                } else if (request.mode == CaptureMode.BUFFER) {
                    result = request.imageCapture.acquireBuffer();
                } else if (request.mode == CaptureMode.FILE) {
                    result = request.imageCapture.saveToFile(request.path);
                }
                // A null from the acquire call also ends the loop; only a failed reader set-up
                // moves on to the next format.
                break;
            } catch (UnsupportedOperationException e) {
                request.imageCapture.formatIndex++;
            } catch (Exception e) {
                break;
            }
        }

        ImageCapture.notifyResult(request.handler, request.resultCallback, result);
    }
}
