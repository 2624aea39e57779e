/*
 * Tests the trim editor from the point where a caller opens it to the finished file, using the
 * CutFixture shadows for the extractor and muxer. The open helper builds the editor from the
 * intent that MediaActions.openTrimEditor really starts, so the editor receives the same extras
 * the app sends. One test sets the start and end seek bars, runs the trim and then checks the
 * toast, the VIDEO_CREATED broadcast, the folder the file lands in, and the source and output
 * times the muxer recorded. The other test leaves the path unregistered and expects the editor to
 * close.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.CutFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The trim editor as a video row, the player or the tools page opens it, on a 10 s recording with
 * key frames every 3 s (see CutFixture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CutFixture.TimedExtractor.class, CutFixture.RecordingMuxer.class})
public class TrimEditorActivityTest {
    // The video sits in the first record folder under a fixed name; CutFixture.addVideo registers
    // this exact path, so the extractor shadow finds tracks for it.
    private final String path = new File(PathUtils.getRecordPaths()[0], "game.mp4").getPath();
    private TrimEditorActivity editor;

    private void open() {
        // A bare Activity is enough to be the caller; only the intent it starts is needed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MediaActions.openTrimEditor(from, path);
        // Building the editor from the captured intent means any change to the extras
        // openTrimEditor puts in is tested as well.
        editor = Robolectric.buildActivity(TrimEditorActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void trimCutsTheChosenPartIntoANewFileInTheEditFolder() throws Exception {
        // 10,000 ms gives a duration of 10,000,000 µs, which the length and end labels show as
        // 00:10.
        CutFixture.addVideo(path, 10000);
        open();
        assertEquals("game.mp4", text(R.id.durec_trim_name));
        assertEquals("Length 00:10", text(R.id.durec_trim_length));
        assertEquals("End 00:10", text(R.id.durec_trim_end_time));

        SeekBar start = (SeekBar) editor.findViewById(R.id.durec_trim_start_bar);
        SeekBar end = (SeekBar) editor.findViewById(R.id.durec_trim_end_bar);
        // The bars count milliseconds: 4500 shows as "Start 00:04", so the label drops the
        // leftover half second.
        start.setProgress(4500);
        // An end before the start goes back to 1 s after it.
        end.setProgress(3000);
        assertEquals(5500, end.getProgress());
        end.setProgress(7000);
        assertEquals("Start 00:04", text(R.id.durec_trim_start_time));

        final List<String> created = new ArrayList<>();
        // The receiver is registered before the click so it cannot miss a broadcast sent while the
        // cut runs; it keeps each path the broadcast carries.
        LocalBroadcastManager.getInstance(editor).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                created.add(intent.getStringExtra("key_video_path"));
            }
        }, new IntentFilter("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED"));
        editor.findViewById(R.id.durec_trim_action).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.durec_trim_progress_layout).getVisibility());
        // The cut finishes on a worker thread, and its results reach the editor through the main
        // looper, so the loop idles that looper until the editor finishes, stopping after 20 s.
        long timeout = System.currentTimeMillis() + 20000;
        while (!editor.isFinishing() && System.currentTimeMillis() < timeout) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }

        assertEquals("Trimmed video saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, created.size());
        File saved = new File(created.get(0));
        assertTrue(saved.isFile() && saved.getName().endsWith(".mp4"));
        assertEquals(PathUtils.getEditPaths()[0], saved.getParent());
        // 4.5 s is 1.5 s from a key frame: 4.6-5.9 s are encoded again, then frames are copied from
        // the key frame at 6 s up to 7 s, all in one run of times.
        List<Long> source = CutFixture.sourceMs(0);
        List<Long> times = CutFixture.outputUs(0);
        // 24 samples run from 4600 to 4600 + 23 × 100 = 6900 ms; the output times start at 0 and
        // step by 100,000 µs, so the re-encoded frames and the copied frames join with no gap.
        assertEquals(24, source.size());
        for (int i = 0; i < source.size(); i++) {
            assertEquals(Long.valueOf(4600 + i * 100), source.get(i));
            assertEquals(Long.valueOf(i * 100000), times.get(i));
        }
    }

    @Test
    public void unreadableVideoClosesWithAToast() {
        // No addVideo call here, so setDataSource in the extractor shadow finds no entry for the
        // path and throws IOException.
        open();
        assertTrue(editor.isFinishing());
        assertEquals("Trim failed", ShadowToast.getTextOfLatestToast());
    }
}
