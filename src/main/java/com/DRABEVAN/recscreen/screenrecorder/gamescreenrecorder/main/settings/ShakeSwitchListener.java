/*
 * Saves the shake switch's new state in GuidanceSettings and reports shake_open or shake_close;
 * nothing on screen changes here, since the switch already shows the new state.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;

class ShakeSwitchListener implements SwitchCheckedListener {
    final SettingsFragment settingsFragment;

    ShakeSwitchListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        GuidanceSettings.setShakeEnabled(checked);
        SettingsFragment.reportEvent(checked ? "shake_open" : "shake_close", null);
    }
}
