package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.graphics.Bitmap;

/**
 * One picture of the composition screen: its file, its bitmap at display size and the rows kept,
 * in display pixels.
 */
class StitchImage {
    String path;
    Bitmap bitmap;
    /** Widths of the file and of the bitmap; their ratio maps display rows to file rows. */
    int originalWidth;
    int displayWidth;
    float cropTop;
    float cropBottom;
    /** 0: kept down to its bottom; 1: cut at cropBottom, where the next picture goes on. */
    int cropMode;
}
