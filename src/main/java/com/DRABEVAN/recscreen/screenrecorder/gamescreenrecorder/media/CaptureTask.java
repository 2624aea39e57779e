package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

/**
 * Tries formats from the current formatIndex. An unsupported format advances the index, which
 * stays on the ImageCapture. Any other exception ends the loop, and the result stays null if every
 * format fails.
 */
class CaptureTask implements Runnable {
    final ScreenshotPermissionCallback task;

    CaptureTask(ScreenshotPermissionCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        Object result = null;
        // 依次尝试各图片格式，直到有一个可用
        while (task.imageCapture.formatIndex < ImageCapture.formats.length) {
            try {
                task.imageCapture.configureReader(ImageCapture.formats[task.imageCapture.formatIndex]);
                if (task.mode == CaptureMode.BITMAP) {
                    result = task.imageCapture.acquireBitmap();
                } else if (task.mode == CaptureMode.BUFFER) {
                    result = task.imageCapture.acquireBuffer();
                } else if (task.mode == CaptureMode.FILE) {
                    result = task.imageCapture.saveToFile(task.path);
                }
                break;
            } catch (UnsupportedOperationException e) {
                task.imageCapture.formatIndex++;
            } catch (Exception e) {
                break;
            }
        }

        ImageCapture.notifyResult(task.handler, task.resultCallback, result);
    }
}
