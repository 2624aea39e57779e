/*
 * Stores the video size picked in the options dialog and shows its label as the resolution
 * summary, mapping the row to an entry of AppSettings.RESOLUTIONS.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

class ResolutionSelectListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    ResolutionSelectListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onOptionSelected(View rowView, int index, Object item) {
        String text = ((OptionItem) item).text;
        // Screens below 1440 px are not offered the first size, as in SettingsFragment.getResolutionOptions.
        if (Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) < 1440) {
            // E.g. a 1080 x 2340 screen has a smaller side of 1080, below 1440, so tapping row 0
            // stores RESOLUTIONS[1].
            index++;
        }
        settingsFragment.videoSettings.setVideoSize(AppSettings.RESOLUTIONS[index]);
        settingsFragment.resolutionSummary.setText(text);
        SettingsFragment.reportEvent("resolution", text);
    }
}
