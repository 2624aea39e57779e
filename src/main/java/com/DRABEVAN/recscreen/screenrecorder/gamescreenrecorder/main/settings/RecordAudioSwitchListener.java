/*
 * Turns audio capture on or off in the fragment's video settings when the audio switch is toggled,
 * then reports audio_open or audio_close.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

class RecordAudioSwitchListener implements SwitchCheckedListener {
    final SettingsFragment settingsFragment;

    RecordAudioSwitchListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        settingsFragment.videoSettings.setAudioEnabled(checked);
        SettingsFragment.reportEvent(checked ? "audio_open" : "audio_close", null);
    }
}
