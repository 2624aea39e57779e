package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch. setChecked only shows a value; a click toggles it and tells the listener.
 */
public class DurecSwitchButton extends Switch {
    private SwitchCheckedListener listener;

    public DurecSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setOnCheckedChangeListener(SwitchCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onCheckedChanged(isChecked());
        }
        return handled;
    }
}
