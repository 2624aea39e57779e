/*
 * Shows a set of pictures stitched into one column and logs what the user does with it. onCreate
 * reads the paths and the source from the launching Intent and hands the paths to a loader on a
 * background thread. The loader fills images and posts a refresh, and refreshImageList then lays
 * each picture out, cut to its kept rows. Close asks for confirmation in a dialog, and each exit
 * and save step is logged with the caller's source.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch.BitmapMingler;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen that stitches pictures into one long picture: it shows them one under another with
 * their overlaps cut, and saves them as one picture in the edited-pictures folder.
 */
public class PictureCompositionActivity extends BaseActivity {
    static final String TAG = "PictureCompositionActivity";
    static final String EXTRA_PATHS = "paths";
    static final String EXTRA_SOURCE = "source";
    View saveButton;
    View progressView;
    /**
     * Read from EXTRA_SOURCE and sent as the third value of every logged event; null when the
     * launcher gave none.
     */
    String source;
    /** Filled by the loader (StitchActivity) on its thread, before it posts the refresh. */
    List<StitchImage> images = new ArrayList<>();
    BitmapMingler stitcher = new BitmapMingler();
    private LinearLayout imageList;

    /** source names the screen the pictures come from, such as "pictureList". */
    public static void start(Context context, ArrayList<String> paths, String source) {
        Intent intent = new Intent(context, PictureCompositionActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_SOURCE, source);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_picture_composition);
        findViewById(R.id.durec_composition_close).setOnClickListener(new ActivityClickListener(this));
        saveButton = findViewById(R.id.durec_composition_save);
        saveButton.setOnClickListener(new SaveClickListener(this));
        progressView = findViewById(R.id.durec_composition_progress);
        imageList = (LinearLayout) findViewById(R.id.durec_composition_list);
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        // Decoding and overlap matching run off the main thread; the views above are set first,
        // because the posted refresh writes into imageList.
        MainThreadPoster.runInBackground(new StitchActivity(this, getIntent().getStringArrayListExtra(EXTRA_PATHS)));
    }

    /** Shows the pictures one under another, each cut to the rows it keeps. */
    void refreshImageList() {
        // Clears earlier rows, so a second refresh replaces the list instead of adding to it.
        imageList.removeAllViews();
        for (StitchImage image : images) {
            int top = Math.round(image.cropTop);
            // Example: a 1920-row bitmap with cropTop 300.4, cropMode 1 and cropBottom 1500.6
            // keeps rows 300 to 1501, a 1201-row slice; with cropMode 0 it keeps rows 300 to 1920.
            int bottom = image.cropMode == 0 ? image.bitmap.getHeight() : Math.round(image.cropBottom);
            // A cut at or above the top leaves no rows, and createBitmap rejects a height that is
            // zero or less, so such pictures are skipped.
            if (bottom > top) {
                ImageView view = new ImageView(this);
                view.setAdjustViewBounds(true);
                // With full width, bounds adjusted and FIT_XY, each view's height follows its
                // slice's aspect ratio, so the slices meet edge to edge.
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageBitmap(Bitmap.createBitmap(image.bitmap, 0, top, image.bitmap.getWidth(), bottom - top));
                imageList.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Asks before leaving: the stitched picture is not saved. */
    void handleCloseClick() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.durec_picture_stitch_exit)
                .setPositiveButton(R.string.durec_common_ok, new ExitDialogListener(this))
                .setNegativeButton(R.string.durec_common_cancel, new DialogDismissListener(this))
                .show();
    }

    void onExitConfirmed() {
        logAction("exit");
    }

    void onSaveStart() {
        logAction("save");
    }

    /** Also called on the stitching thread. */
    void onSaveFailed() {
        logAction("save_fail");
    }

    void onSaveSuccess() {
        logAction("save_success");
    }

    /**
     * Each event is logged under the picture_stitch category, with the action and the source
     * screen.
     */
    private void logAction(String action) {
        AnalyticsTracker.getInstance().logEvent("picture_stitch", action, source);
    }
}
