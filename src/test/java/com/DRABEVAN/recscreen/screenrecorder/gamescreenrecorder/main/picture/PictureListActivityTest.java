/*
 * Tests the screenshots tab fragment hosted in the home screen, and the preview it opens. Setup
 * clears FileProvider's static cache and writes three 8x8 PNGs at distinct times: old and new in
 * the screenshot folder, cut in the edited folder. It then opens the home screen on tab 1 and
 * waits until the fragment has an adapter. Tests act through small helpers where position 0 is
 * always the header row and pictures start at 1. row lays out and returns a row, tick presses a
 * row's tick, and names and badges read the shown items. The static waitFor, which polls the main
 * looper, is reused by the other picture tests.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreviewActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The screenshots page as the home screen's second tab shows it, and the preview it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureListActivityTest {
    private File shotDir;
    private File editDir;
    /**
     * Found in setUp; every test relies on the loop there having found the fragment.
     */
    private PictureListActivity fragment;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage root of an earlier test; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shotDir = new File(PathUtils.getScreenshotDirs()[0]);
        editDir = new File(PathUtils.getEditedDirs()[0]);
        // Unlike the composition test, the results of mkdirs are not checked here.
        shotDir.mkdirs();
        editDir.mkdirs();
        // Times of 1000 s, 3000 s and 2000 s give the newest-first order new, cut, old across both
        // folders.
        picture(shotDir, "old", 1000);
        picture(shotDir, "new", 3000);
        picture(editDir, "cut", 2000);
        // Tab 1 is the screenshots tab. If several fragments matched, the last one would win.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof PictureListActivity) {
                fragment = (PictureListActivity) page;
            }
        }
        // The adapter is only assigned once the pictures have loaded.
        waitFor(() -> fragment.adapter != null);
    }

    @Test
    public void listsPicturesNewestFirstUnderTheHeader() {
        assertEquals(Arrays.asList("new", "cut", "old"), names());
        assertEquals("All: 3 pictures", headerText());
    }

    @Test
    public void equalDatesCompareEqual() {
        // Each item is built with the fragment and given only a date, which is all the comparator
        // is shown to read.
        PictureItem a = new PictureItem(fragment);
        PictureItem b = new PictureItem(fragment);
        a.setDateAdded(5);
        b.setDateAdded(5);
        assertEquals(0, new ItemComparator(fragment).compare(a, b));
        b.setDateAdded(6);
        // A has date 5 and b has date 6, so compare returns a positive value and the older a sorts
        // after b, giving newest first.
        assertTrue(new ItemComparator(fragment).compare(a, b) > 0);
    }

    @Test
    public void titlePopupFiltersByType() {
        // The folder button on the header row opens the popup listing the filters with their
        // counts.
        row(0).findViewById(R.id.durec_list_select_dir).performClick();
        PictureTitleHolder title = (PictureTitleHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(title.popupWindow.isShowing());
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < title.adapter.getCount(); i++) {
            entries.add(((TextView) title.adapter.getView(i, null, null)).getText().toString());
        }
        assertEquals(Arrays.asList("All: 3 pictures", "Screenshots: 2 pictures", "Edited: 1"), entries);

        // Picking an entry closes the popup and refilters the list. Entry 1 shows screenshots
        // only, 2 shows edited only and 0 shows all again, and the header text follows each
        // choice.
        title.popupWindow.performItemClick(1);
        assertFalse(title.popupWindow.isShowing());
        assertEquals(Arrays.asList("new", "old"), names());
        assertEquals("Screenshots: 2 pictures", headerText());
        row(0).findViewById(R.id.durec_list_select_dir).performClick();
        title.popupWindow.performItemClick(2);
        assertEquals(Arrays.asList("cut"), names());
        row(0).findViewById(R.id.durec_list_select_dir).performClick();
        title.popupWindow.performItemClick(0);
        assertEquals(Arrays.asList("new", "cut", "old"), names());
    }

    @Test
    public void tickingNumbersPicturesInOrderAndEnablesTheButtons() {
        assertFalse(fragment.shareView.isSelected());
        // Position 3 holds old, so it gets badge 1. One pick lights share and delete, but stitch
        // needs at least two.
        tick(3);
        assertEquals(Arrays.asList("", "", "1"), badges());
        assertTrue(fragment.shareView.isSelected() && fragment.deleteView.isSelected());
        assertFalse(fragment.stitchView.isSelected());
        tick(1);
        // Position 1 holds new, so it gets badge 2, the next number in tap order.
        assertEquals(Arrays.asList("2", "", "1"), badges());
        assertTrue(fragment.stitchView.isSelected());
        // The stitch label counts picks out of a maximum of 10.
        assertEquals("Stitch (2/10)", fragment.stitchView.getText().toString());
        // Unticking old renumbers new down to 1. With only one pick left, stitch turns off again.
        tick(3);
        assertEquals(Arrays.asList("1", "", ""), badges());
        assertFalse(fragment.stitchView.isSelected());
    }

    @Test
    public void shareSendsTheSelectedFilesStillThereAndClearsTheSelection() {
        tick(1);
        tick(2);
        // cut is deleted after being ticked, so the share must skip a selected file that is no
        // longer on disk.
        assertTrue(new File(editDir, "cut.png").delete());
        fragment.shareView.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a chooser, with the actual send intent carried in EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The Uri path ends with the screenshot folder and file name, so new is the one file that
        // remains.
        assertTrue(uris.get(0).getPath().endsWith("/RecordMasterScreenshots/new.png"));
        assertTrue(fragment.selectedItems.isEmpty());
        assertEquals(Arrays.asList("", "", ""), badges());
    }

    @Test
    public void deleteAfterConfirmationRemovesTheFilesAndClearsTheSelection() throws Exception {
        tick(1);
        tick(3);
        fragment.deleteView.performClick();
        // Cancelling the dialog keeps both files and both picks.
        button(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(shotDir, "new.png").exists());
        assertEquals(2, fragment.selectedItems.size());

        fragment.deleteView.performClick();
        button(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting runs in the background, so the test polls until both files are gone.
        waitFor(() -> !new File(shotDir, "new.png").exists() && !new File(shotDir, "old.png").exists());
        // The buttons are updated last, after the list is shown again.
        waitFor(() -> !(fragment.shareView.isSelected() || fragment.stitchView.isSelected()));
        assertEquals(Arrays.asList("cut"), names());
        assertEquals(Arrays.asList(""), badges());
        // With one item left the header uses the singular "picture".
        assertEquals("All: 1 picture", headerText());
        assertFalse(fragment.shareView.isSelected() || fragment.stitchView.isSelected());
    }

    @Test
    public void tappedPictureOpensInThePreviewWhichSharesAndDeletes() throws Exception {
        // Row 2 holds cut, the middle item in newest-first order.
        row(2).findViewById(R.id.durec_picture_list_image).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.__picker_title);
        // The preview title shows the file name without its extension.
        assertEquals("cut", title.getText().toString());

        // Sharing from the preview sends one file with ACTION_SEND and a single stream Uri.
        preview.findViewById(R.id.durec_picture_share).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/RecordMasterEdit/cut.png"));

        // After each confirmed delete, the preview moves on to the next title, from cut to old to
        // new. After the last delete it finishes. Each pass waits until the file is gone and the
        // title has changed or the screen is finishing.
        for (String name : new String[]{"cut", "old", "new"}) {
            assertEquals(name, title.getText().toString());
            preview.findViewById(R.id.durec_picture_delete).performClick();
            button(AlertDialog.BUTTON_POSITIVE).performClick();
            File file = new File(name.equals("cut") ? editDir : shotDir, name + ".png");
            waitFor(() -> !file.exists() && (preview.isFinishing() || !title.getText().toString().equals(name)));
        }
        assertTrue(preview.isFinishing());
        // The deletes left the media store, so the tab's list drops them.
        waitFor(() -> names().isEmpty());
        assertEquals("All: 0 picture", headerText());
    }

    /** A real PNG file dated at the given second. */
    private static void picture(File dir, String name, long seconds) throws Exception {
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified takes milliseconds, so seconds are multiplied by 1000.
        assertTrue(file.setLastModified(seconds * 1000));
    }

    /** Runs the main looper until done holds, while background work goes on. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // Runs at most 1000 passes of a looper idle plus a 5 ms sleep. The sleep gives background
        // threads time to finish and post their results.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // Fails the test if the condition never came true within the passes.
        assertTrue(done.getAsBoolean());
        // One more idle runs any main-thread work posted by the step that satisfied the condition,
        // before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static View button(int which) {
        // Buttons are read from the latest dialog, which is the confirmation just opened.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    private View row(int position) {
        // Idling first lets the RecyclerView lay out, so the holder lookup does not return null.
        ShadowLooper.idleMainLooper();
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tick(int position) {
        row(position).findViewById(R.id.durec_picture_list_tick).performClick();
    }

    private String headerText() {
        // The header is always row 0, and the filter name and count are shown there.
        return ((TextView) row(0).findViewById(R.id.durec_list_select_dir_name)).getText().toString();
    }

    /** The file names the grid shows, in order. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header, and reads filteredItems rather than views, so rows that
        // are not laid out still count.
        for (int i = 1; i < fragment.recyclerView.getAdapter().getItemCount(); i++) {
            String path = fragment.filteredItems.get(i).getPath();
            // Keeps the text between the last slash and the last dot, so "/dir/new.png" gives
            // "new".
            names.add(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        }
        return names;
    }

    private List<String> badges() {
        List<String> badges = new ArrayList<>();
        // Reads each row's order label from its view, so every row has to be laid out through row.
        for (int i = 1; i < fragment.recyclerView.getAdapter().getItemCount(); i++) {
            badges.add(((TextView) row(i).findViewById(R.id.durec_picture_list_order)).getText().toString());
        }
        return badges;
    }
}
