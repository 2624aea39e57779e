package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

/**
 * How an option row of OptionsDialog shows.
 */
enum OptionState {
    STATE_SELECTED, STATE_UNSELECTED, STATE_DISABLED
}
