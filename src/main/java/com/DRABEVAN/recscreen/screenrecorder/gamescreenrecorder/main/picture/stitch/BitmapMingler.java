/*
 * Stitches a list of image files vertically into one PNG at targetPath, which must be set before
 * mingle is called. mingle checks the inputs, reads only each file's bounds, drops files that fail
 * to decode and normalizes each crop range. mergeImages then scales every image to the widest
 * width, shrinks everything further when the pixel count exceeds maxBufferSize, and streams the
 * cropped rows one image at a time through a pngj PngWriter. It returns the merged path, or null
 * when no file decodes or the writer cannot be opened.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.util.Size;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import ar.com.hjg.pngj.FilterType;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineHelper;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

public class BitmapMingler {

    /**
     * Pixel budget, not bytes: the default is 4,194,304 pixels, and mergeImages shrinks the output
     * once the stitched image would exceed it.
     */
    private int maxBufferSize = 4 * 1024 * 1024;

    private String targetPath;

    /**
     * The argument is taken as megabytes and halved, e.g. 8 becomes 8 * 1024 * 1024 / 2 =
     * 4,194,304, the same as the default.
     */
    public void setMaxBufferSize(int maxBuffer) {
        this.maxBufferSize = maxBuffer * 1024 * 1024 / 2;
    }

    public void setTargetPath(String filePath) {
        targetPath = filePath;
    }

    /**
     * 合并图片
     *
     * @param bitmapPaths 图片路径列表
     * @param topBottoms  图片裁剪范围（像素值）
     * @return 合并后图片路径
     */
    public String mingle(List bitmapPaths, List topBottoms) {
        return mingle(bitmapPaths, topBottoms, null);
    }

    /**
     * 合并图片
     *
     * @param bitmapPaths     图片路径列表
     * @param topBottoms      图片裁剪范围（像素值）
     * @param progressListener 合并图片进度
     * @return 合并后图片路径
     */
    public String mingle(List bitmapPaths, List topBottoms, ProgressListener progressListener) {
        // Both lists must be non-null, contain no null elements and have equal length, because
        // crop range i belongs to path i.
        checkNotNullElements(bitmapPaths);
        checkNotNullElements(topBottoms);
        if (bitmapPaths.size() != topBottoms.size()) {
            throw new IllegalArgumentException("Bitmap's list size should equals to topBottom's list.");
        }

        if (targetPath == null) {
            throw new IllegalArgumentException("You should set target image path first.");
        }

        List validFiles = new ArrayList();
        List validTopBottoms = new ArrayList();
        List imgSizeList = new ArrayList();
        for (int i = 0; i < bitmapPaths.size(); i++) {
            String imgPath = (String) bitmapPaths.get(i);
            // Decodes bounds only, so no pixel memory is allocated here; a file reporting zero
            // width or height is logged and skipped along with its crop range, keeping the kept
            // lists aligned.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, opts);
            if (opts.outHeight != 0 && opts.outWidth != 0) {
                Pair topBottom = (Pair) topBottoms.get(i);
                Size imgSize = new Size(opts.outWidth, opts.outHeight);
                int top = (Integer) topBottom.first;
                int bottom = (Integer) topBottom.second;
                // Normalizes the crop: a reversed pair is swapped, top is clamped to 0 and bottom
                // to the image height, e.g. (900, 100) on an 800-tall image becomes (100, 800).
                if (top > bottom) {
                    int temp = bottom;
                    bottom = top;
                    top = temp;
                }
                if (top < 0) {
                    top = 0;
                }
                if (bottom > imgSize.getHeight()) {
                    bottom = imgSize.getHeight();
                }
                imgSizeList.add(imgSize);
                validFiles.add(imgPath);
                validTopBottoms.add(new Pair(top, bottom));
            } else {
                Logger.log("BitmapMingler", "imgPath " + imgPath + "can not decode");
            }
        }
        return validFiles.size() == 0
                ? null
                : mergeImages(imgSizeList, validFiles, validTopBottoms, progressListener);
    }

    /**
     * Rewrites topBottoms in place with the scaled crop ranges, so the height sum and the row copy
     * below use scaled values.
     */
    private String mergeImages(List imgSizeList, List bitmapPaths, List topBottoms, ProgressListener progressListener) {
        int totalHeight;
        int size = bitmapPaths.size();
        int maxWidth = 0;
        for (int i = 0; i < size; i++) {
            maxWidth = Math.max(maxWidth, ((Size) imgSizeList.get(i)).getWidth());
        }
        List scaleRatioList = new ArrayList();
        for (int i = 0; i < size; i++) {
            scaleRatioList.add((float) ((1.0f * ((float) maxWidth)) / ((Size) imgSizeList.get(i)).getWidth()));
        }

        int totalPixel = 0;
        for (int i = 0; i < size; i++) {
            Pair topBottom = (Pair) topBottoms.get(i);
            if (topBottom != null) {
                float scaleRatio = ((Float) scaleRatioList.get(i)).floatValue();
                float cropHeight = ((Integer) topBottom.second).intValue() - ((Integer) topBottom.first).intValue();
                totalPixel += (int) (scaleRatio * cropHeight) * maxWidth;
            }
        }
        // Once the budget is exceeded, rows is ceil(totalPixel / maxBufferSize), and both the
        // width and every scale are divided by it. For example, maxWidth 1080 and two 2000-row
        // crops at ratio 1 give 4,320,000 pixels, so rows is 2, colWidth is 540 and every ratio
        // halves.
        int rows = totalPixel > this.maxBufferSize
                ? (int) Math.ceil((1.0f * ((float) totalPixel)) / ((float) this.maxBufferSize))
                : 1;
        int colWidth = maxWidth / rows;

        // Scales top and bottom by the reduced ratio with truncation, e.g. (100, 800) at 0.5
        // becomes (50, 400).
        for (int i = 0; i < size; i++) {
            Pair topBottom = (Pair) topBottoms.get(i);
            if (topBottom != null) {
                float scaleRatio = ((Float) scaleRatioList.get(i)).floatValue() / rows;
                scaleRatioList.set(i, scaleRatio);
                int scaledTop = (int) (((Integer) topBottom.first).intValue() * scaleRatio);
                float bottom = ((Integer) topBottom.second).intValue();
                int scaledBottom = (int) (bottom * scaleRatio);
                topBottoms.set(i, new Pair(Integer.valueOf(scaledTop), Integer.valueOf(scaledBottom)));
            }
        }
        totalHeight = 0;
        for (int i = 0; i < topBottoms.size(); i++) {
            Pair topBottom = (Pair) topBottoms.get(i);
            int curHeight = ((Integer) topBottom.second).intValue() - ((Integer) topBottom.first).intValue();
            totalHeight += curHeight;
        }
        Logger.log("BitmapMingler", "createBitmap width:" + colWidth);
        Logger.log("BitmapMingler", "createBitmap totalHeight:" + totalHeight);
        PngWriter pngEncoder;
        try {
            // 8-bit RGB with no alpha, colWidth by totalHeight; a RuntimeException while opening
            // the writer returns null.
            pngEncoder = new PngWriter(new File(targetPath), new ImageInfo(colWidth, totalHeight, 8, false));
            pngEncoder.setCompLevel(Deflater.DEFAULT_COMPRESSION);
            pngEncoder.setFilterType(FilterType.FILTER_NONE);
        } catch (RuntimeException e) {
            return null;
        }

        // Reusable row buffer; setPixelsRGB8 copies the color channels of each ARGB pixel into the
        // pngj line before it is written.
        int[] line = new int[colWidth];
        ImageLineInt rowWriter = new ImageLineInt(pngEncoder.imgInfo, line);
        int lastProgress = 0;
        int drawLine = 0;
        // Each image is decoded and scaled in full, but only its crop rows are copied, so the PNG
        // holds the crops stacked in list order.
        for (int i = 0; i < bitmapPaths.size(); i++) {
            Pair topBottom = (Pair) topBottoms.get(i);
            Bitmap bitmap = BitmapFactory.decodeFile((String) bitmapPaths.get(i));
            float scaleRatio = ((Float) scaleRatioList.get(i)).floatValue();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleRatio), (int) (bitmap.getHeight() * scaleRatio), false);
            int scaledWidth = scaledBitmap.getWidth();
            int yStart = ((Integer) topBottom.first).intValue();
            int rowCount = ((Integer) topBottom.second).intValue() - ((Integer) topBottom.first).intValue();
            Logger.log("BitmapMingler", "scaleRatio:" + scaleRatio);
            Logger.log("BitmapMingler", "scaled width:" + scaledWidth);
            for (int j = 0; j < rowCount; j++) {
                scaledBitmap.getPixels(line, 0, colWidth, 0, j + yStart, scaledWidth, 1);
                ImageLineHelper.setPixelsRGB8(rowWriter, line);
                pngEncoder.writeRow(rowWriter);
                if (progressListener != null) {
                    drawLine++;
                    // Whole percentage of rows written, reported only when it changes, e.g. the
                    // 20th of 2000 rows gives 1; with no listener, nothing is counted.
                    int progress = (drawLine * 100) / totalHeight;
                    if (progress != lastProgress) {
                        progressListener.onProgress(progress);
                        lastProgress = progress;
                    }
                }
            }
            // Both bitmaps are recycled before the next file is decoded, so at most one source and
            // its scaled copy are held at a time.
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // end finishes the PNG stream before close; the file is then passed to FileUtils.scanFile.
        pngEncoder.end();
        pngEncoder.close();
        FileUtils.scanFile(this.targetPath);
        return targetPath;
    }

    /**
     * Rejects a null list or any null element, naming the index of the first null in the message.
     */
    private void checkNotNullElements(List list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    throw new IllegalArgumentException("The element index=" + i + " in the list is null");
                }
            }
            return;
        }
        throw new IllegalArgumentException("list should not be null!");
    }
}
