package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A storage device was mounted or removed: the save location line is shown again.
 */
class MediaMountReceiver extends BroadcastReceiver {
    final SettingsFragment settingsFragment;

    MediaMountReceiver(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        settingsFragment.updateLocationSummaries();
    }
}
