package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

/**
 * A message with a confirm and a cancel button. Each button calls only its own listener, then
 * the dialog closes. Built from a non-Activity context (the recorder runs without one), it shows
 * as an overlay window.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
        if (!(context instanceof Activity)) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    public void setOnCancelListener(final DialogCancelListener listener) {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(ConfirmDialog.this);
            }
        });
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
