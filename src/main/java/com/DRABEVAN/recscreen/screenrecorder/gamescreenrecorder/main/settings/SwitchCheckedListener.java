package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

/**
 * A DurecSwitchButton was toggled by the user.
 */
interface SwitchCheckedListener {
    void onCheckedChanged(boolean checked);
}
