package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

/**
 * A ConfirmDialog closed by back or a tap outside.
 */
public interface DialogCancelListener {
    void onCancel(ConfirmDialog dialog);
}
