package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a cancel button. Each button calls only its own listener, then
 * the dialog closes.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(int textRes, DialogListener listener) {
        setButton(BUTTON_POSITIVE, textRes, listener);
    }

    public void setNegativeButton(int textRes, DialogListener listener) {
        setButton(BUTTON_NEGATIVE, textRes, listener);
    }

    private void setButton(int which, int textRes, final DialogListener listener) {
        setButton(which, getContext().getString(textRes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, button);
                }
            }
        });
    }
}
