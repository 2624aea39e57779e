/*
 * Tests BitmapRecognizer, which compares two bitmaps and reports any overlap as a MatchResult
 * through a RecognizeCallback. The test pictures are bands with one seeded random colour per row.
 * cut copies a horizontal slice of such a page, and withBar appends a shared bottom bar. recognize
 * runs the recognizer task on the test thread, then idles the main looper so a callback posted
 * there arrives. It returns the match or null. page and cut are also used by the composition test.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Random;

/** Finding where two screenshots of one scrolled page overlap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRecognizerTest {

    @Test
    public void rowsDifferingOnlyInBlueDoNotMatch() {
        // A limit of 128 keeps red and green below 128 in every row.
        Bitmap tall = page(200, 600, 1, 128);
        Bitmap other = cut(tall, 200, 400);
        for (int y = 0; y < other.getHeight(); y++) {
            for (int x = 0; x < other.getWidth(); x++) {
                // OR-ing with 0xFF sets blue to 255 in the second picture, where page always
                // leaves it at 0. The shared page rows then differ only in blue, and no match may
                // be reported.
                other.setPixel(x, y, other.getPixel(x, y) | 0xFF);
            }
        }
        assertNull(recognize(cut(tall, 0, 400), other));
    }

    @Test
    public void sameBottomBarIsLeftOutWhenHeightsDiffer() {
        Bitmap tall = page(200, 600, 1, 256);
        Bitmap bar = page(200, 140, 3, 256);
        // The pictures share rows 240-299 of the page, above a bar longer than that overlap.
        MatchResult match = recognize(withBar(cut(tall, 0, 300), bar), withBar(cut(tall, 240, 200), bar));
        assertEquals(240, match.posA - match.posB);
        assertTrue(match.posA <= 300);
    }

    /** Rows of one random colour each, with red and green below limit and no blue. */
    public static Bitmap page(int width, int height, long seed, int limit) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        for (int y = 0; y < height; y++) {
            // Blue is always 0, which the blue-only test relies on.
            int color = Color.rgb(random.nextInt(limit), random.nextInt(limit), 0);
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    public static Bitmap cut(Bitmap tall, int top, int height) {
        // The slice is copied as a mutable bitmap so that setPixel can change it.
        return Bitmap.createBitmap(tall, 0, top, tall.getWidth(), height).copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Bitmap withBar(Bitmap content, Bitmap bar) {
        // The new bitmap is as tall as the content plus the bar, with the bar drawn straight under
        // the content.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight() + bar.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawBitmap(content, 0, 0, null);
        canvas.drawBitmap(bar, 0, content.getHeight(), null);
        return bitmap;
    }

    /** The match found, or null when none. */
    private static MatchResult recognize(Bitmap a, Bitmap b) {
        // A one-element array lets the anonymous callback store its result for the enclosing
        // method.
        final MatchResult[] found = new MatchResult[1];
        new BitmapRecognizer().recognize(a, b, new RecognizeCallback() {
            @Override
            public void onMatched(MatchResult result) {
                found[0] = result;
            }

            @Override
            public void onNotMatched() {
            }

            @Override
            public void onCancelled() {
            }
        }).run();
        // Runs any callback the recognizer posted to the main looper, so found is set before it is
        // read.
        ShadowLooper.idleMainLooper();
        return found[0];
    }
}
