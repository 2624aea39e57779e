package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

/**
 * A tap on a ConfirmDialog button; which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public interface DialogListener {
    void onClick(ConfirmDialog dialog, int which);
}
