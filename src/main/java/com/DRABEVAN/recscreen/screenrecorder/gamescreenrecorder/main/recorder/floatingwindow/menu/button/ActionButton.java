package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.button;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One round menu button holding an icon.
 */
public class ActionButton extends FrameLayout {

    public ActionButton(Context context) {
        super(context);
        setClickable(true);
    }
}
