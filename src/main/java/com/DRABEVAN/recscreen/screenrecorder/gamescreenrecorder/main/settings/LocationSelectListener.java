/*
 * Stores the save location picked in the options dialog and refreshes the fragment's location
 * lines. It then broadcasts inside the app that the location changed, so listening parts can
 * follow; the row label is the reported event value.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.view.View;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;

class LocationSelectListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    LocationSelectListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onOptionSelected(View rowView, int index, Object item) {
        String text = ((OptionItem) item).text;
        // The row index is the location: 0 internal storage, 1 SD card.
        GuidanceSettings.setSaveLocation(index);
        // Refreshed after the store, so the summary reads the new location.
        settingsFragment.updateLocationSummaries();
        LocalBroadcastManager.getInstance(settingsFragment.getContext()).sendBroadcast(
                new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.SAVE_LOCATION_CHANGED"));
        SettingsFragment.reportEvent("video_location_select", text);
    }
}
