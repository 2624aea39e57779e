/*
 * Tests MediaPickerActivity over files written under external storage: two screenshots, one jpg in
 * Pictures/Other and one mp4, each with a distinct time. open builds the start intent through
 * MediaPicker's builder, starts the activity and waits until its folders have loaded. tap clicks a
 * cell's photo view and idles the looper, and grid returns the media fragment's view as a
 * RecyclerView. The tests cover the folder list and switching folders, refusal past the maximum
 * with results in tap order, the preview mode, a video pick, and the preview title for a file with
 * no extension.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.PictureListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The media picker over the media store stand-in, started as the tools page starts it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {
    private File shot1;
    private File shot2;
    private File other;
    private File video;
    private MediaPickerActivity picker;

    @Before
    public void setUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Times of 3000 s, 2000 s and 1000 s give the newest-first order a, b, c. The video at
        // 4000 s is listed only when videos are shown.
        shot1 = file(new File(root, "RecordMasterScreenshots"), "a.png", 3000);
        shot2 = file(new File(root, "RecordMasterScreenshots"), "b.png", 2000);
        other = file(new File(root, "Pictures/Other"), "c.jpg", 1000);
        video = file(new File(root, "recordmaster"), "clip.mp4", 4000);
    }

    @Test
    public void foldersListWithCountsAndSwitchingShowsTheFolder() throws Exception {
        open(MediaPicker.newBuilder().setMaxCount(10).setShowGif(false).setPreviewEnabled(false));
        // With GIFs off and no video, the all-pictures view lists the three pictures newest first.
        assertEquals(Arrays.asList(shot1.getPath(), shot2.getPath(), other.getPath()), new ArrayList<>(picker.mediaFragment.getAdapter().getMediaPaths()));

        picker.findViewById(R.id.dir_select_btn).performClick();
        ListView rows = picker.directoryPopup.getListView();
        // Each row joins the folder name and its count with a space. The count uses the singular
        // for one picture.
        assertEquals(Arrays.asList("All pictures 3 pictures", "RecordMasterScreenshots 2 pictures", "Other 1 picture"),
                Arrays.asList(row(rows, 0), row(rows, 1), row(rows, 2)));

        // Entry 2 is the Other folder, and choosing it closes the popup and retitles the screen.
        picker.directoryPopup.performItemClick(2);
        ShadowLooper.idleMainLooper();
        assertFalse(picker.directoryPopup.isShowing());
        assertEquals("Other", picker.titleView.getText().toString());
        assertEquals(Arrays.asList(other.getPath()), new ArrayList<>(picker.mediaFragment.getAdapter().getMediaPaths()));
    }

    @Test
    public void tickingPastTheMaximumIsRefusedAndDoneReturnsTheTapOrder() throws Exception {
        open(MediaPicker.newBuilder().setMaxCount(2).setShowGif(false).setPreviewEnabled(false));
        TextView done = (TextView) picker.findViewById(R.id.__picker_done);
        // With a maximum of 2 and nothing ticked, Done starts disabled.
        assertFalse(done.isEnabled());
        // Position 2 is c and position 0 is a, so c is picked first.
        tap(2);
        tap(0);
        assertEquals("Done (2/2)", done.getText().toString());
        // A third pick goes past the maximum. It is refused with a toast and leaves the count at
        // 2/2.
        tap(1);
        assertEquals("You can choose up to 2", ShadowToast.getTextOfLatestToast());
        assertEquals("Done (2/2)", done.getText().toString());
        assertTrue(done.isEnabled());

        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists paths in tap order, c then a, not in grid order.
        assertEquals(Arrays.asList(other.getPath(), shot1.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void withPreviewATapPreviewsTheFolderAndTheTickSelects() throws Exception {
        // With preview on, tapping a photo opens the preview, while the tick box is what selects.
        open(MediaPicker.newBuilder().setMaxCount(10).setPreviewEnabled(true));
        tap(1);
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        // The test expects the preview to be started with request code 666.
        assertEquals(666, preview.requestCode);
        assertEquals(MediaPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview gets the whole folder list and the tapped index, 1 for b.
        assertEquals(Arrays.asList(shot1.getPath(), shot2.getPath(), other.getPath()), preview.intent.getStringArrayListExtra("mediaItems"));
        assertEquals(1, preview.intent.getIntExtra("current_item", -1));

        grid().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.__picker_tick).performClick();
        // The tick on position 1 selects only b.
        assertEquals(Arrays.asList(shot2.getPath()), picker.mediaFragment.getAdapter().getSelectedPaths());
    }

    @Test
    public void videoPickReturnsAtOnce() throws Exception {
        // A maximum of 0 with videos shown hides Done, so a single tap returns at once.
        open(MediaPicker.newBuilder().setMaxCount(0).setShowVideo(true).setPreviewEnabled(false));
        assertEquals(View.GONE, picker.findViewById(R.id.__picker_done).getVisibility());
        assertEquals(Arrays.asList(video.getPath()), new ArrayList<>(picker.mediaFragment.getAdapter().getMediaPaths()));
        tap(0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(video.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void aPictureWithoutAnExtensionIsPreviewedUnderItsWholeName() throws Exception {
        // The folder name "Pictures.old" holds a dot while the file name "shot" has none. The
        // title must still be "shot", so the extension cut must not reach into the folder part.
        File shot = file(new File(Environment.getExternalStorageDirectory(), "Pictures.old"), "shot", 1000);
        MediaPreview.newBuilder().setMediaItems(new ArrayList<>(Arrays.asList(shot.getPath()))).setCurrentItem(0)
                .setFrom("notification").launchPreview(RuntimeEnvironment.getApplication());
        Activity preview = Robolectric.buildActivity(MediaPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("shot", ((TextView) preview.findViewById(R.id.__picker_title)).getText().toString());
    }

    private static File file(File dir, String name, long seconds) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // The files hold ten zero bytes. These tests only rely on their folders, names and times,
        // not on image content.
        Files.write(file.toPath(), new byte[10]);
        // setLastModified takes milliseconds, so seconds are multiplied by 1000.
        assertTrue(file.setLastModified(seconds * 1000));
        return file;
    }

    /** Starts the picker and waits until its folders have loaded. */
    private void open(MediaPickerIntentBuilder builder) throws Exception {
        picker = Robolectric.buildActivity(MediaPickerActivity.class, builder.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        // directoryItems fills after loading in the background, so the test polls until it is
        // non-empty.
        waitFor(() -> !picker.directoryItems.isEmpty());
    }

    private void tap(int position) {
        grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.__picker_photo).performClick();
        // Idling runs the work the click posts to the main looper before the next check.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView grid() {
        return (RecyclerView) picker.mediaFragment.getView();
    }

    private static String row(ListView rows, int position) {
        // Passing a null convert view makes the adapter build a fresh row, so rows can be read
        // without the popup laying them out.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.__picker_dir_name)).getText() + " " + ((TextView) row.findViewById(R.id.__picker_dir_count)).getText();
    }
}
