/*
 * Background task that stitches the given paths with their top and bottom pixel pairs. It then
 * posts the outcome to the main thread: StitchResultRunnable with the resulting path, or
 * OomErrorRunnable if memory ran out.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.util.List;

class StitchRunnable implements Runnable {
    final List paths;
    final List sizeList;
    final SaveClickListener saveListener;

    StitchRunnable(SaveClickListener saveListener, List paths, List sizeList) {
        this.saveListener = saveListener;
        this.paths = paths;
        this.sizeList = sizeList;
    }

    @Override // java.lang.Runnable
    public void run() {
        String resultPath = "";
        try {
            resultPath = this.saveListener.activity.stitcher.mingle(this.paths, this.sizeList);
        } catch (OutOfMemoryError e) {
            // Requests a garbage collection after the failed allocation and before the error is
            // reported.
            System.gc();
            MainThreadPoster.runOnMainThread(new OomErrorRunnable(this));
            this.saveListener.activity.onSaveFailed();
            return;
        }
        // Reached only when mingle returned, and the handler decides success from the path alone.
        MainThreadPoster.runOnMainThread(new StitchResultRunnable(this, resultPath));
    }
}
