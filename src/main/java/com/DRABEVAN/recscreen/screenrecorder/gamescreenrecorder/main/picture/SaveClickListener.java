/*
 * Starts saving the stitched picture. It disables the save button, scales each image's crop bounds
 * from display size to original pixels, and builds a timestamped PNG path in the picture
 * directory. It then shows progress and runs StitchRunnable on a new thread. The button stays
 * disabled unless StitchResultRunnable re-enables it after a failure.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.util.Pair;
import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.StorageUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SaveClickListener implements View.OnClickListener {
    final PictureCompositionActivity activity;

    SaveClickListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Disabled first, so a second tap cannot start another save while this one runs.
        this.activity.saveButton.setEnabled(false);
        this.activity.onSaveStart();
        // paths and sizeList are filled in parallel, so index i of each describes the same image.
        final List<String> paths = new ArrayList<>();
        final List<Pair<Integer, Integer>> sizeList = new ArrayList<>();
        for (int i = 0; i < this.activity.images.size(); i++) {
            StitchImage image = this.activity.images.get(i);
            paths.add(image.path);
            // Display coordinates are scaled by originalWidth over displayWidth; cropTop 100 with
            // an original width of 1080 and a display width of 360 gives 300.
            int top = Math.round((image.cropTop * image.originalWidth) / image.displayWidth);
            int bottom = Math.round((image.cropBottom * image.originalWidth) / image.displayWidth);
            // Crop mode 0 ignores cropBottom and uses the whole bitmap height, scaled the same
            // way, as the bottom.
            if (image.cropMode == 0) {
                bottom = (image.bitmap.getHeight() * image.originalWidth) / image.displayWidth;
            }
            Logger.log(PictureCompositionActivity.TAG, "Pic:" + i + ", Top:" + top + ", Bottom" + bottom);
            sizeList.add(new Pair<>(Integer.valueOf(top), Integer.valueOf(bottom)));
        }
        String parent = StorageUtils.getPictureDir();
        // A local-time yyyyMMdd_HHmmss stamp, so file names sort in save order.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        String fullPath = parent + File.separator + name + "_rmedited.png";
        // The stitcher is configured before the thread starts and is read by StitchRunnable.
        this.activity.stitcher.setMaxBufferSize(20);
        this.activity.stitcher.setTargetPath(fullPath);
        this.activity.progressView.setVisibility(View.VISIBLE);
        // Stitching runs off the main thread, and its result comes back through MainThreadPoster.
        new Thread(new StitchRunnable(this, paths, sizeList)).start();
    }
}
