/*
 * Tests the stitching flow under Robolectric with native graphics, so real pixels can be checked.
 * Setup writes two overlapping slices of one generated page as PNGs into the first screenshot
 * folder. The screen is then reached either from a selection on the screenshots tab or directly
 * through PictureCompositionActivity.start. The tests check the saved result and the preview it
 * opens, the handling of an out-of-memory error, the close confirmation, and that undersized
 * pictures are dropped. Each test must call open or follow after the screen is started, because
 * follow builds the activity from the next started intent.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.PictureListActivityTest.waitFor;
import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.BitmapRecognizerTest.cut;
import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.BitmapRecognizerTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreviewActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.BitmapMingler;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The composition screen stitching two screenshots of one scrolled page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureCompositionActivityTest {
    /**
     * The whole 200x600 page that both screenshots are cut from. Seed 1 with limit 256 gives each
     * row its own random red and green, so a stitched result can be compared against it row by
     * row.
     */
    private final Bitmap tall = page(200, 600, 1, 256);
    private File shotDir;
    private File editDir;

    @Before
    public void setUp() throws Exception {
        // Only the first folder of each array that PathUtils returns is used.
        shotDir = new File(PathUtils.getScreenshotDirs()[0]);
        editDir = new File(PathUtils.getEditedDirs()[0]);
        // mkdirs returns false when the folder already exists, so setup requires a fresh storage
        // root for each test.
        assertTrue(shotDir.mkdirs());
        // The top slice covers page rows 0-399 and the bottom slice rows 200-599, so they share
        // 200 rows. Their times of 1000 s and 2000 s put bottom ahead of top in a newest-first
        // list.
        save(cut(tall, 0, 400), "top", 1000);
        save(cut(tall, 200, 400), "bottom", 2000);
    }

    @Test
    public void stitchFromTheScreenshotsPageSavesOneLongPictureAndPreviewsIt() throws Exception {
        // Extra tab 1 opens the screenshots tab, whose fragment is found among the support
        // fragments by its type.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        PictureListActivity list = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof PictureListActivity) {
                list = (PictureListActivity) page;
            }
        }
        // The result is copied into an effectively final local so that the lambdas below can
        // capture it.
        PictureListActivity page = list;
        // The adapter is only set once loading finishes, so ticking any earlier would find no
        // rows.
        waitFor(() -> page.adapter != null);
        // Row 0 is the header and the list is newest first, so bottom sits at 1 and top at 2.
        // Ticking 2 and then 1 selects top before bottom, which is the order the stitcher
        // receives.
        tick(page, 2);
        tick(page, 1);
        page.stitchView.performClick();
        PictureCompositionActivity screen = follow(2);

        screen.saveButton.performClick();
        // These are checked straight after the click, while the stitching is still running in the
        // background.
        assertFalse(screen.saveButton.isEnabled());
        assertEquals(View.VISIBLE, screen.progressView.getVisibility());
        waitFor(screen::isFinishing);
        File[] saved = editDir.listFiles();
        // The edited folder started empty, so the single file in it must be the stitched picture.
        assertEquals(1, saved.length);
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(tall.getWidth(), result.getWidth());
        assertEquals(tall.getHeight(), result.getHeight());
        // Matching all 600 rows of column 100 shows the 200 shared rows were kept once, in page
        // order.
        for (int y = 0; y < tall.getHeight(); y++) {
            assertEquals(tall.getPixel(100, y), result.getPixel(100, y));
        }
        // The application records the preview started after saving, which carries the saved path
        // and "pictureEdit" as its source.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(saved[0].getPath()), preview.getStringArrayListExtra("mediaItems"));
        assertEquals("pictureEdit", preview.getStringExtra("from"));
        // Finishing the stitch also clears the tab's selection and turns off its stitch button.
        assertTrue(page.selectedItems.isEmpty());
        assertFalse(page.stitchView.isSelected());
    }

    @Test
    public void outOfMemoryWhileSavingShowsTheErrorAndFinishes() throws Exception {
        PictureCompositionActivity screen = open(2, "top", "bottom");
        // The stitcher field is swapped for one whose mingle throws OutOfMemoryError. The screen
        // must catch this Error, show the message and finish rather than crash.
        screen.stitcher = new BitmapMingler() {
            @Override
            public String mingle(List paths, List topBottoms) {
                throw new OutOfMemoryError();
            }
        };
        screen.saveButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals("Not enough memory to stitch these pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingAsksToConfirm() throws Exception {
        PictureCompositionActivity screen = open(2, "top", "bottom");
        screen.findViewById(R.id.durec_composition_close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must dismiss the dialog and keep the screen open. Idling the main looper lets
        // the posted dismissal run before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || screen.isFinishing());
        screen.findViewById(R.id.durec_composition_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void picturesTooSmallAreLeftOutAndWithNoneLeftTheScreenCloses() throws Exception {
        // A blank 60x60 picture that the test name treats as too small to stitch. Its time of 3000
        // s makes it the newest file.
        save(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888), "tiny", 3000);
        // A count of 1 means tiny is dropped and top is kept. A toast reports the drop, but the
        // screen stays open.
        PictureCompositionActivity screen = open(1, "tiny", "top");
        assertEquals("Pictures too small to stitch were left out", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // When no usable picture remains, the screen finishes by itself.
        PictureCompositionActivity empty = open(0, "tiny");
        waitFor(empty::isFinishing);
    }

    /** Opens the screen on the named screenshots, as the tools page does, once it shows count pictures. */
    private PictureCompositionActivity open(int count, String... names) throws Exception {
        // Each name maps to a PNG in the screenshot folder, and the source is given as
        // "pictureTools".
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(new File(shotDir, name + ".png").getPath());
        }
        PictureCompositionActivity.start(RuntimeEnvironment.getApplication(), paths, "pictureTools");
        return follow(count);
    }

    /**
     * Builds the next started activity and polls until both the shown list and the images field
     * hold count entries.
     */
    private PictureCompositionActivity follow(int count) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PictureCompositionActivity screen = Robolectric.buildActivity(PictureCompositionActivity.class, intent).setup().get();
        ViewGroup shown = (ViewGroup) screen.findViewById(R.id.durec_composition_list);
        waitFor(() -> shown.getChildCount() == count && screen.images.size() == count);
        return screen;
    }

    private static void tick(PictureListActivity page, int position) {
        // Idling first lets the RecyclerView lay out its rows, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        ShadowLooper.idleMainLooper();
        page.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.durec_picture_list_tick).performClick();
    }

    private void save(Bitmap bitmap, String name, long seconds) throws Exception {
        File file = new File(shotDir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoded pixels equal the
            // bitmap's pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified takes milliseconds, so seconds are multiplied by 1000. The time decides
        // the list order.
        assertTrue(file.setLastModified(seconds * 1000));
    }
}
