/*
 * Handles the buttons of the dialog shown when audio capture is unavailable. The positive button
 * sends the mic-unavailable broadcast and starts recording through the owner. The negative button
 * reports onStop to the owner's callback. Any button dismisses the dialog.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.content.DialogInterface;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;

class AudioDialogButtonListener implements DialogListener {
    final ScreenRecordManager owner;

    AudioDialogButtonListener(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // notify that the mic is unavailable
            ScreenRecordManager.sendMicUnavailableBroadcast(owner.context);

            // start record
            owner.startRecording();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (owner.callback != null) {
                owner.callback.onStop();
            }
        }

        dialog.dismiss();
    }
}
