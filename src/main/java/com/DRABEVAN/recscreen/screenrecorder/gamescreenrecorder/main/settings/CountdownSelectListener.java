/*
 * Applies a chosen countdown row: parses the row's text into the stored countdown, shows that text
 * as the summary and reports it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.view.View;

class CountdownSelectListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    CountdownSelectListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onOptionSelected(View rowView, int index, Object item) {
        String text = ((OptionItem) item).text;
        // Unlike bitrate, the value comes from the row's text, not its index.
        settingsFragment.videoSettings.setCountdown(settingsFragment.parseCountdown(text));
        settingsFragment.countdownSummary.setText(text);
        SettingsFragment.reportEvent("countdown", text);
    }
}
