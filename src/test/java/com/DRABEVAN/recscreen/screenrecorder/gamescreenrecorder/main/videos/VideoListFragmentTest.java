/*
 * Tests the videos page, the first fragment of HomeActivity, against files written into the record
 * and edit folders. The video helper writes each file with a chosen modification time and
 * registers a 5000 ms duration with the metadata retriever shadow; the list orders rows by that
 * time and counts each folder in the header tabs. Tests drive the page through row buttons, tab
 * clicks, VIDEO_CREATED broadcasts and MediaActions.deleteVideo, and then read the results back
 * through the row and tab helpers. Adapter position 0 is the header holding the tabs, so every
 * video row starts at position 1.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import static com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.PictureListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player.PlayerActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The videos page as the home screen's first tab shows it, over the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    private File recordDir;
    private File editDir;
    private HomeActivity home;
    private VideoListFragment fragment;

    @Before
    public void setUp() {
        // FileProvider keeps each authority's roots in a static cache; every test has new ones.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Both folders are created before each test so video() can write into them and the page
        // can scan them.
        recordDir = new File(PathUtils.getRecordPaths()[0]);
        editDir = new File(PathUtils.getEditPaths()[0]);
        recordDir.mkdirs();
        editDir.mkdirs();
    }

    @Test
    public void listsVideosNewestFirstUnderTheHeader() throws Exception {
        // The files have modification times of 3000, 2000 and 1000 s, so the rows come newest
        // first; the edited "cut" falls between the two recordings.
        openWithThreeVideos();
        assertEquals(Arrays.asList("new", "cut", "old"), rows());
        assertEquals(Arrays.asList("All (3)", "Recorded (2)", "Edited (1)"), tabs());
    }

    @Test
    public void filterTabShowsOnlyItsVideos() throws Exception {
        openWithThreeVideos();
        // Tab 0 is All, 1 Recorded, 2 Edited; tab 2 leaves only the file from the edit folder.
        tab(2).performClick();
        assertEquals(Arrays.asList("cut"), rows());
        assertTrue(tab(2).isSelected());
        tab(1).performClick();
        assertEquals(Arrays.asList("new", "old"), rows());
    }

    @Test
    public void createdVideoIsAddedOnTopAndDeletedOneRemoved() throws Exception {
        video(recordDir, "first", 1000);
        open();
        File created = video(recordDir, "second", 2000);
        Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED");
        // The broadcast carries only the path; the page has to read the new file itself and add
        // it.
        LocalBroadcastManager.getInstance(home).sendBroadcast(intent.putExtra("key_video_path", created.getPath()));
        // The size of 3 is the header plus the two videos that the next line lists.
        waitFor(() -> fragment.videos.size() == 3);
        assertEquals(Arrays.asList("second", "first"), rows());

        // Row 1 is "second", the newest; deleting it removes the file from disk and lowers the
        // counts as well as the rows.
        row(1).findViewById(R.id.durec_video_item_delete).performClick();
        waitFor(() -> fragment.videos.size() == 2);
        assertFalse(created.exists());
        assertEquals(Arrays.asList("first"), rows());
        assertEquals(Arrays.asList("All (1)", "Recorded (1)", "Edited (0)"), tabs());
    }

    @Test
    public void tabCountsFollowVideosOutsideTheFilter() throws Exception {
        video(recordDir, "rec", 1000);
        open();
        // With the Recorded filter on, a video created in the edit folder must still raise the All
        // and Edited counts while the rows stay unchanged.
        tab(1).performClick();
        File edited = video(editDir, "cut", 2000);
        Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED");
        LocalBroadcastManager.getInstance(home).sendBroadcast(intent.putExtra("key_video_path", edited.getPath()));
        waitFor(() -> tabs().equals(Arrays.asList("All (2)", "Recorded (1)", "Edited (1)")));
        assertEquals(Arrays.asList("rec"), rows());

        // This delete goes through MediaActions rather than a row button, and it must still update
        // counts for a video the filter hides.
        MediaActions.deleteVideo(home, edited.getPath(), "test");
        waitFor(() -> tabs().equals(Arrays.asList("All (1)", "Recorded (1)", "Edited (0)")));
    }

    @Test
    public void renameSucceedsRefusesAnExistingNameAndReportsFailure() throws Exception {
        video(recordDir, "a", 1000);
        video(recordDir, "b", 2000);
        open();
        // Row 2 is "a", because its 1000 s time is older than the 2000 s time of "b".
        row(2).findViewById(R.id.durec_video_item_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.durec_rename_edit);
        assertEquals("a", name.getText().toString());

        // Renaming to a name already taken is refused with a toast; the dialog stays open and
        // a.mp4 is not touched.
        name.setText("b");
        dialog.findViewById(R.id.durec_rename_ok).performClick();
        assertEquals("A video with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && new File(recordDir, "a.mp4").exists());

        // A renamed file keeps the modification time of a.mp4, so "c" stays below "b".
        name.setText("c");
        dialog.findViewById(R.id.durec_rename_ok).performClick();
        assertEquals("Renamed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(new File(recordDir, "c.mp4").exists() && !new File(recordDir, "a.mp4").exists());
        assertEquals(Arrays.asList("b", "c"), rows());

        // Deleting c.mp4 behind the page's back leaves its row in place, so the next rename has no
        // source file and must report failure without creating d.mp4.
        assertTrue(new File(recordDir, "c.mp4").delete());
        row(2).findViewById(R.id.durec_video_item_rename).performClick();
        name.setText("d");
        dialog.findViewById(R.id.durec_rename_ok).performClick();
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(recordDir, "d.mp4").exists());
    }

    @Test
    public void rowPlaysAndSharesItsVideo() throws Exception {
        File clip = video(recordDir, "clip", 1000);
        // The width and height are registered so the player intent can be checked for the height
        // read from the file.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        open();
        row(1).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("path"));
        // The player receives the height the retriever reports, 1280.
        assertEquals(1280, play.getIntExtra("height", 0));

        row(1).findViewById(R.id.durec_video_item_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying a
        // FileProvider Uri for the file.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/recordmaster/clip.mp4"));
    }

    @Test
    public void emptyStateShowsWithoutVideos() throws Exception {
        // With both folders empty, every tab count is 0 and the empty prompt is shown.
        open();
        assertEquals(Arrays.asList("All (0)", "Recorded (0)", "Edited (0)"), tabs());
        TextView prompt = (TextView) home.findViewById(R.id.durec_local_video_empty_view);
        assertTrue(prompt.isShown());
        assertEquals("No videos yet. Recorded videos show here.", prompt.getText().toString());
    }

    private void openWithThreeVideos() throws Exception {
        // The times are 1000, 3000 and 2000 s; the order of the calls differs from the expected
        // row order, so the sorting is really tested.
        video(recordDir, "old", 1000);
        video(recordDir, "new", 3000);
        video(editDir, "cut", 2000);
        open();
    }

    /** A video file of the given time in seconds; the media store reads a duration from it. */
    private File video(File dir, String name, long seconds) throws Exception {
        // 100 zero bytes are enough, because the duration comes from the metadata retriever
        // shadow, not from the content.
        File file = new File(dir, name + ".mp4");
        Files.write(file.toPath(), new byte[100]);
        // The argument is turned into milliseconds and used as the modification time that orders
        // the rows; 1000 becomes 1,000,000 ms.
        assertTrue(file.setLastModified(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    private void open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The page is assumed to be the first fragment HomeActivity adds.
        fragment = (VideoListFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The adapter is set only after the folders are loaded, so the test waits for it before
        // reading any rows.
        waitFor(() -> fragment.adapter != null);
    }

    /** The row at the position, the header being 0. */
    private View row(int position) {
        // Idling first applies pending adapter updates and layout, so the view holder at the
        // position exists and is current.
        ShadowLooper.idleMainLooper();
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names the shown rows show. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // Counting from 1 skips the header; getItemCount includes it.
        for (int i = 1; i < fragment.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.durec_video_item_name)).getText().toString());
        }
        return names;
    }

    private TextView tab(int index) {
        // The tabs are the children of the header's tab group, in the order All, Recorded, Edited.
        return (TextView) ((ViewGroup) row(0).findViewById(R.id.durec_list_head_tabs)).getChildAt(index);
    }

    private List<String> tabs() {
        return Arrays.asList(tab(0).getText().toString(), tab(1).getText().toString(), tab(2).getText().toString());
    }
}
