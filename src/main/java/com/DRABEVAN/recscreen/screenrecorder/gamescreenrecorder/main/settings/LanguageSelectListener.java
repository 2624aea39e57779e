/*
 * Applies a language picked in the settings dialog and reopens the home screen so it shows in that
 * language.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.utils.LocaleUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;

class LanguageSelectListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    LanguageSelectListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onOptionSelected(View rowView, int optionRowIndex, Object optionItem) {
        onLanguageSelected(rowView, optionRowIndex, (OptionItem) optionItem);
    }

    public void onLanguageSelected(View rowView, int optionRowIndex, OptionItem optionItem) {
        // Picking the language already in use does nothing. Otherwise the code is saved in
        // GuidanceSettings and applied through LocaleUtils before the restart, so the new screen
        // is built in the new language. The option text is the same string that getLanguageOptions
        // takes from LocaleUtils.LANGUAGES.
        if (!TextUtils.equals(LocaleUtils.getLanguage(), optionItem.text)) {
            GuidanceSettings.setLanguageCode(optionItem.text);
            LocaleUtils.setLanguage(optionItem.text);
            Intent intent = new Intent();
            intent.setClass(rowView.getContext(), HomeActivity.class);
            // CLEAR_TOP with tab extra 3 returns to an existing HomeActivity on that tab instead
            // of stacking another one. The local broadcast that follows tells in-process receivers
            // that the language changed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(HomeActivity.EXTRA_TAB, 3);
            settingsFragment.startActivity(intent);
            LocalBroadcastManager.getInstance(settingsFragment.getContext())
                    .sendBroadcast(new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.LANGUAGE_CHANGED"));
        }
    }
}
