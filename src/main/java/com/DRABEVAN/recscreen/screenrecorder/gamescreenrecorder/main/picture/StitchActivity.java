package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.BitmapRecognizer;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.MatchResult;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.RecognizeCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name, the composition screen's picture loader, run on a background thread. It
 * decodes each picture at display size, drops those too small to use, cuts the overlap of each
 * neighbouring pair, then hands the pictures to the screen.
 */
class StitchActivity implements Runnable {
    /** Pictures narrower or lower than this many pixels are too small to use. */
    private static final int MIN_SIZE = 100;
    final PictureCompositionActivity compositionActivity;
    private final List<String> paths;

    StitchActivity(PictureCompositionActivity compositionActivity, List<String> paths) {
        this.compositionActivity = compositionActivity;
        this.paths = paths;
    }

    @Override
    public void run() {
        List<StitchImage> images = new ArrayList<>();
        boolean tooTiny = false;
        int displayWidth = ScreenUtils.getScreenWidth();
        for (String path : paths) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth < MIN_SIZE || opts.outHeight < MIN_SIZE) {
                tooTiny = true;
                continue;
            }
            StitchImage image = new StitchImage();
            image.path = path;
            image.originalWidth = opts.outWidth;
            // Halves while the picture stays at least as wide as the screen, then scales to it.
            opts.inSampleSize = 1;
            while (opts.outWidth / (opts.inSampleSize * 2) >= displayWidth) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap.getWidth() > displayWidth) {
                Bitmap decoded = bitmap;
                bitmap = Bitmap.createScaledBitmap(decoded, displayWidth, decoded.getHeight() * displayWidth / decoded.getWidth(), true);
                decoded.recycle();
            }
            image.bitmap = bitmap;
            image.displayWidth = bitmap.getWidth();
            images.add(image);
        }
        BitmapRecognizer recognizer = new BitmapRecognizer();
        for (int i = 0; i + 1 < images.size(); i++) {
            recognizer.recognize(images.get(i).bitmap, images.get(i + 1).bitmap, new OverlapCallback(images.get(i), images.get(i + 1))).run();
        }
        compositionActivity.images = images;
        // Posted after the recognizer's results, so the list shows with the overlaps cut.
        MainThreadPoster.runOnMainThread(new ListRefreshRunnable(this, tooTiny));
    }

    /** Cuts the upper picture where the overlap is halfway and starts the lower one there. */
    private static class OverlapCallback implements RecognizeCallback {
        private final StitchImage upper;
        private final StitchImage lower;

        OverlapCallback(StitchImage upper, StitchImage lower) {
            this.upper = upper;
            this.lower = lower;
        }

        @Override
        public void onMatched(MatchResult result) {
            upper.cropBottom = result.posA;
            upper.cropMode = 1;
            lower.cropTop = result.posB;
        }

        @Override
        public void onNotMatched() {
        }

        @Override
        public void onCancelled() {
        }
    }
}
