package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;

class RecordSwitchListener implements SwitchCheckedListener {
    final SettingsFragment settingsFragment;

    RecordSwitchListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // The switch shows recording as allowed; the stored flag says it is disabled.
        GuidanceSettings.setRecordDisabled(!checked);
        // The bubble follows the switch at once.
        if (checked) {
            FloatingWindowManager.getInstance(settingsFragment.getContext()).showWindow(false, "settings");
        } else {
            FloatingWindowManager.getInstance(settingsFragment.getContext()).hideWindow();
        }
        SettingsFragment.reportEvent(checked ? "record_open" : "record_close", null);
    }
}
