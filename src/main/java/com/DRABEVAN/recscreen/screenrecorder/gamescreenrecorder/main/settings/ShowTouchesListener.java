/*
 * Handles the show-touches switch. It saves the new state to the fragment's AppSettings, also
 * turns the system touch display off through ScreenUtils when the switch is unchecked, and logs
 * touch_open or touch_close.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

class ShowTouchesListener implements SwitchCheckedListener {
    final SettingsFragment settingsFragment;

    ShowTouchesListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }
    @Override
    public void onCheckedChanged(boolean checked) {
        settingsFragment.videoSettings.setShowTouches(checked);
        // 如果从open变为close需要将开关关闭
        if(!checked) {
            ScreenUtils.setShowTouches(settingsFragment.getContext(), false);
        }
        SettingsFragment.reportEvent(checked ? "touch_open" : "touch_close", null);
    }
}
