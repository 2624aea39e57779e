/*
 * Sets up a confirm dialog with the no-space title and message and a single OK button.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;

/**
 * Tells the user a recording cannot start because storage is full.
 */
public class NoSpaceDialog extends ConfirmDialog {

    public NoSpaceDialog(Context context) {
        super(context);
        setTitle(R.string.durec_no_space_title);
        setMessage(context.getString(R.string.durec_no_space_message));
        // Passing null adds no handler of its own for OK.
        setPositiveButton(R.string.durec_common_ok, null);
    }
}
