package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;

class RecordSwitchListener implements SwitchCheckedListener {
    final SettingsFragment settingsFragment;

    RecordSwitchListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // The switch shows recording as allowed; the stored flag says it is disabled.
        GuidanceSettings.setRecordDisabled(!checked);
        SettingsFragment.reportEvent(checked ? "record_open" : "record_close", null);
    }
}
