/*
 * Finishes a multi-select in the picker. It returns the selected paths through
 * MediaPickerActivity.returnSelected and closes the screen, or shows a tip if too few are chosen.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

import java.util.ArrayList;

class DoneClickListener implements View.OnClickListener {
    final MediaPickerActivity activity;

    DoneClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> photos = activity.mediaFragment.getAdapter().getSelectedPaths();
        // At least two paths are needed. With one or none selected, a toast is shown and the
        // picker stays open; the done event is logged either way.
        if (photos.size() > 1) {
            activity.returnSelected(photos);
            activity.finish();
        } else {
            ToastUtil.show(R.string.durec_picture_stitch_enable);
        }
        AnalyticsTracker.getInstance().logEvent("image_edit", "done_click", null);
    }
}
