package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.view.View;

/**
 * A row of OptionsDialog was tapped; item is its OptionItem.
 */
interface OptionSelectListener {
    void onOptionSelected(View rowView, int index, Object item);
}
