/*
 * Handles a tap on a frame rate row of the options dialog: the row's position picks the rate
 * stored in the video settings, and its label becomes the summary and the reported event value.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;

class FramerateSelectListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    FramerateSelectListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onOptionSelected(View rowView, int index, Object item) {
        String text = ((OptionItem) item).text;
        // Rows must be listed in FRAMERATES order, because the index goes straight into that
        // array.
        settingsFragment.videoSettings.setFrameRate(AppSettings.FRAMERATES[index]);
        settingsFragment.framerateSummary.setText(text);
        SettingsFragment.reportEvent("framerate", text);
    }
}
