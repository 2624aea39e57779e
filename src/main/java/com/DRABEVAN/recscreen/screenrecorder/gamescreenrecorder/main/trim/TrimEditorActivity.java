/*
 * Sets up a CutSession for the video named by the path extra, lets the user pick a start and an
 * end on two seek bars measured in milliseconds, and starts the cut into the edit folder. While a
 * cut runs, showProgress(true) hides the trim button and locks the bars. TrimProgressListener
 * feeds showCutProgress, and its onRelease calls showProgress(false). The cancel button and
 * onDestroy both call session.cancel.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.trim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.PathUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.CutSession;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Trims one video: the part between the chosen start and end is cut into a new .mp4 in the edit
 * folder ("VideoEdit"), which the videos page lists under EDIT. It finishes at once when the
 * "path" extra is missing or the file has no length.
 */
public class TrimEditorActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    // The end stays at least this many ms after the start.
    private static final int MIN_LENGTH_MS = 1000;

    /**
     * Null only when the path extra was empty; onCreate then finishes, so the other methods apart
     * from onDestroy run with a session.
     */
    CutSession session;
    private SeekBar startBar, endBar;
    private TextView startTime, endTime, progressText;
    private ProgressBar progressBar;
    private View trimButton, progressLayout;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, TrimEditorActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        session = TextUtils.isEmpty(path) ? null : new CutSession(path, new TrimProgressListener(this));
        // A session with a duration of zero or less also ends the screen before any layout is set,
        // so the view fields stay null.
        if (session == null || session.getDuration() <= 0) {
            ToastUtil.show(this, R.string.durec_trim_failed);
            finish();
            return;
        }
        setContentView(R.layout.durec_trim_editor);
        // Both bars run from 0 to the duration in ms, and the end starts at the far right, so the
        // whole video is chosen at first.
        int duration = (int) session.getDuration();
        ((TextView) findViewById(R.id.durec_trim_name)).setText(new File(path).getName());
        ((TextView) findViewById(R.id.durec_trim_length)).setText(getString(R.string.durec_trim_length, formatTime(duration)));
        startTime = (TextView) findViewById(R.id.durec_trim_start_time);
        endTime = (TextView) findViewById(R.id.durec_trim_end_time);
        startBar = (SeekBar) findViewById(R.id.durec_trim_start_bar);
        endBar = (SeekBar) findViewById(R.id.durec_trim_end_bar);
        startBar.setMax(duration);
        endBar.setMax(duration);
        endBar.setProgress(duration);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        trimButton = findViewById(R.id.durec_trim_action);
        trimButton.setOnClickListener(this);
        progressLayout = findViewById(R.id.durec_trim_progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.durec_trim_progress);
        progressText = (TextView) findViewById(R.id.durec_trim_progress_text);
        findViewById(R.id.durec_trim_cancel).setOnClickListener(this);
        showTimes();
    }

    /**
     * Whole seconds only: 65432 ms becomes 65 s, shown as 01:05.
     */
    private static String formatTime(int ms) {
        return DateUtils.formatElapsedTime(ms / 1000);
    }

    private void showTimes() {
        startTime.setText(getString(R.string.durec_trim_start, formatTime(startBar.getProgress())));
        endTime.setText(getString(R.string.durec_trim_end, formatTime(endBar.getProgress())));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A start moved past the end, or an end before the start, is put back.
        if (seekBar == startBar && progress > endBar.getProgress() - MIN_LENGTH_MS) {
            // E.g. with a duration of 10000 and the end at 10000, dragging the start to 9500 sets
            // it to 9000; setProgress calls back here, 9000 passes the check, and the calls stop.
            startBar.setProgress(Math.max(endBar.getProgress() - MIN_LENGTH_MS, 0));
        } else if (seekBar == endBar && progress < startBar.getProgress() + MIN_LENGTH_MS) {
            // E.g. with the start at 3000, an end dragged to 3500 becomes 4000, capped at the
            // bar's max for videos shorter than that gap.
            endBar.setProgress(Math.min(startBar.getProgress() + MIN_LENGTH_MS, endBar.getMax()));
        }
        // Runs on every change, by the user or by code, so the labels match the bars after a
        // correction.
        showTimes();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v == trimButton) {
            trim();
        } else {
            // Any view other than the trim button, here the cancel button, cancels the session.
            session.cancel();
        }
    }

    /**
     * Cuts the chosen part into a new file named by the current time, e.g.
     * ".../VideoEdit/20240131_142501.mp4".
     */
    private void trim() {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // getEditPaths()[0] is the internal storage folder, so trimmed videos go there whatever
        // save location is chosen.
        String outputPath = new File(PathUtils.getEditPaths()[0], name + ".mp4").getAbsolutePath();
        // One segment, from start to end in ms, taken from the bars as they stand.
        session.start(outputPath, Collections.singletonList(new Pair<>((long) startBar.getProgress(), (long) endBar.getProgress())), true);
        showProgress(true);
        // Resets the bar to 0 before the listener's first onProgress.
        showCutProgress(0);
    }

    /**
     * True hides the trim button and locks both bars while the progress layout shows; false undoes
     * all four.
     */
    void showProgress(boolean cutting) {
        trimButton.setVisibility(cutting ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(cutting ? View.VISIBLE : View.GONE);
        startBar.setEnabled(!cutting);
        endBar.setEnabled(!cutting);
    }

    void showCutProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(getString(R.string.durec_trim_progress, progress));
    }

    /**
     * Leaving the screen cancels a cut that is still running.
     */
    @Override
    protected void onDestroy() {
        // Session is null when the path extra was empty.
        if (session != null) {
            session.cancel();
        }
        super.onDestroy();
    }
}
