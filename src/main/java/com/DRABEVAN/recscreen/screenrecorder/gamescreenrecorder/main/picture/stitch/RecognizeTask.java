/*
 * Finds where two bitmaps of equal width overlap vertically by reducing each row to one color sum
 * and comparing the sums. Rows that agree at the same distance from the top, or from the bottom,
 * of both images are set aside. Every pair of similar rows in the remaining bands starts a run,
 * which is extended downward in both images and scored with weights that favor starts low in
 * image1 and high in image2. The best-scoring start, shifted by half the longest run, goes to
 * callback. image1, image2 and callback must be set before run, as BitmapRecognizer.recognize
 * does.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

/**
* 识别任务
*/
public class RecognizeTask implements Runnable {
    Bitmap image1;
    Bitmap image2;
    int[] rowSumsA;
    int[] rowSumsB;
    RecognizeCallback callback;
    final BitmapRecognizer recognizer;
    /**
     * When true, the next check between phases reports onCancelled instead of continuing.
     */
    boolean cancelled;

    @Override
    public void run() {
        // A null image or callback throws rather than reporting; unequal widths report
        // onNotMatched because the rows cannot be compared.
        if (image1 == null || image2 == null) {
            throw new NullPointerException("Bitmap is null.");
        } else if (callback == null) {
            throw new NullPointerException("Callback is null.");
        } else {
            int w1 = image1.getWidth();
            int w2 = image2.getWidth();
            if (w1 != w2) {
                callback.onNotMatched();
                return;
            }
            int h1 = image1.getHeight();
            int h2 = image2.getHeight();
            rowSumsA = new int[h1];
            rowSumsB = new int[h2];
            // Sized to w1 and reused for image2, since the widths match.
            int[] line = new int[w1];

            int sum;
            int i;
            int c;
            for(i = 0; i < h1; ++i) {
                image1.getPixels(line, 0, w1, 0, i, w1, 1);
                sum = 0;

                // Samples every second column and adds the red, green and blue of each ARGB
                // pixel. A 1080-wide row sums at most 540 * 765 = 413,100.
                for(int j = 0; j < w1; j += 2) {
                    c = line[j];
                    sum += (c >> 16 & 255) + (c >> 8 & 255) + (c & 255);
                }

                rowSumsA[i] = sum;
            }

            if (cancelled) {
                callback.onCancelled();
            } else {
                for(i = 0; i < h2; ++i) {
                    image2.getPixels(line, 0, w1, 0, i, w1, 1);
                    sum = 0;

                    for(int j = 0; j < w2; j += 2) {
                        c = line[j];
                        sum += (c >> 16 & 255) + (c >> 8 & 255) + (c & 255);
                    }

                    rowSumsB[i] = sum;
                }

                if (cancelled) {
                    callback.onCancelled();
                } else {
                    // two rows count as equal when their sums differ by less than this
                    int threshold = w1 * 2 / 2;

                    // rows identical at the same position from the top
                    int topAreaHeight = 0;
                    for(int k = 0; k < Math.min(h1, h2) && rowSumsA[k] - rowSumsB[k] < threshold && rowSumsA[k] - rowSumsB[k] > -threshold; ++k) {
                        ++topAreaHeight;
                    }

                    // rows identical at the same position from the bottom
                    int k = Math.min(h1, h2) - 1;
                    int bottomAreaHeight = 0;
                    while (k >= 0 && rowSumsA[h1 - 1 - bottomAreaHeight] - rowSumsB[h2 - 1 - bottomAreaHeight] < threshold && rowSumsA[h1 - 1 - bottomAreaHeight] - rowSumsB[h2 - 1 - bottomAreaHeight] > -threshold) {
                        --k;
                        ++bottomAreaHeight;
                    }

                    if (cancelled) {
                        callback.onCancelled();
                    } else {
                        // If the two images match row for row, both counts equal the height, the
                        // search bands are empty, maxA stays -1 and onNotMatched follows.
                        int maxMatchLength = 0;
                        int maxScore = 0;
                        int maxA = -1;
                        int maxB = -1;
                        // Heights of the middle bands being searched, used only to place the
                        // weight boundaries.
                        int areaA = h1 - bottomAreaHeight - topAreaHeight;
                        int areaB = h2 - bottomAreaHeight - topAreaHeight;

                        for(int rowA = topAreaHeight; rowA < h1 - bottomAreaHeight; ++rowA) {
                            for(int rowB = topAreaHeight; rowB < h2 - bottomAreaHeight; ++rowB) {
                                if (rowSumsA[rowA] - rowSumsB[rowB] < threshold && rowSumsA[rowA] - rowSumsB[rowB] > -threshold) {
                                    int total = 0;
                                    int len = 0;
                                    // number of mismatching rows still tolerated
                                    int tolerance = 1;

                                    // A run may extend past the middle band and stops at the end
                                    // of either image, or at a mismatch once tolerance is used up;
                                    // one mismatch is allowed at first, and one more each time the
                                    // run reaches 32 and 75 rows.
                                    while (rowA + len < h1) {
                                        if (rowB + len >= h2) {
                                            break;
                                        }
                                        if (rowSumsA[rowA + len] - rowSumsB[rowB + len] > threshold || rowSumsA[rowA + len] - rowSumsB[rowB + len] < -threshold) {
                                            if (tolerance <= 0) {
                                                break;
                                            }
                                            --tolerance;
                                        }

                                        // prefer matches low in the first image and high in the second
                                        int weight = 1;
                                        if (rowA > areaA * 7 / 8 + topAreaHeight) {
                                            weight = 5;
                                        } else if (rowA > areaA * 3 / 4 + topAreaHeight) {
                                            weight = 3;
                                        } else if (rowA > areaA / 2 + topAreaHeight) {
                                            weight = 2;
                                        }

                                        if (rowB < areaB / 8 + topAreaHeight) {
                                            weight += 4;
                                        } else if (rowB < areaB / 4 + topAreaHeight) {
                                            weight += 2;
                                        } else if (rowB < areaB / 2 + topAreaHeight) {
                                            ++weight;
                                        }

                                        total += weight;
                                        // maxA and maxB record the start pair whose running total
                                        // is the highest seen so far, at any point along its run.
                                        if (total > maxScore) {
                                            maxB = rowB;
                                            maxA = rowA;
                                            maxScore = total;
                                        }

                                        ++len;
                                        // The longest run over all start pairs, tracked separately
                                        // from the score.
                                        if (len > maxMatchLength) {
                                            maxMatchLength = len;
                                        }

                                        if (len == 32 || len == 75) {
                                            ++tolerance;
                                        }
                                    }
                                }
                            }
                        }

                        Logger.log(BitmapRecognizer.TAG,"topAreaHeight:" + topAreaHeight);
                        Logger.log(BitmapRecognizer.TAG,"bottomAreaHeight:" + bottomAreaHeight);
                        Logger.log(BitmapRecognizer.TAG,"maxMatchLength:" + maxMatchLength);
                        Logger.log(BitmapRecognizer.TAG,"maxPosA:" + maxA);
                        Logger.log(BitmapRecognizer.TAG,"maxPosB:" + maxB);
                        if (cancelled) {
                            callback.onCancelled();
                        } else if (maxA != -1 && maxB != -1) {
                            // A match is accepted only when it starts in the lower two thirds of
                            // image1 and the upper two thirds of image2. For example, h1 = h2 =
                            // 2000, maxA 1500, maxB 200 and length 300 give posA 1650 and posB
                            // 350.
                            if (maxA >= h1 / 3 && maxB <= h2 * 2 / 3) {
                                MatchResult matchResult = new MatchResult();
                                matchResult.posA = maxA + maxMatchLength / 2;
                                matchResult.posB = maxB + maxMatchLength / 2;
                                matchResult.length = maxMatchLength;
                                callback.onMatched(matchResult);
                            } else {
                                callback.onNotMatched();
                            }
                        } else {
                            callback.onNotMatched();
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the images and callback unset; BitmapRecognizer.recognize fills them in.
     */
    public RecognizeTask(BitmapRecognizer recognizer) {
        this.recognizer = recognizer;
        cancelled = false;
    }
}
