package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

/**
 * One row of OptionsDialog.
 */
class OptionItem {
    String text;
    OptionState state = OptionState.STATE_UNSELECTED;
}
