/*
 * Applies a chosen bitrate row: stores the bitrate at the same index, shows the row's text as the
 * summary and reports it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;

class BitrateSelectListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    BitrateSelectListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onOptionSelected(View rowView, int index, Object item) {
        String text = ((OptionItem) item).text;
        // The option index must line up with AppSettings.BITRATES, since the list position, not
        // the text, picks the value.
        settingsFragment.videoSettings.setBitrate(AppSettings.BITRATES[index]);
        settingsFragment.bitrateSummary.setText(text);
        SettingsFragment.reportEvent("bitrate", text);
    }
}
