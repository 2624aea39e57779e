/*
 * Reports onStop to the owner's callback when the audio-unavailable dialog is cancelled instead of
 * answered, matching the negative button of AudioDialogButtonListener.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogCancelListener;

class AudioDialogCancelListener implements DialogCancelListener {
    final ScreenRecordManager owner;

    AudioDialogCancelListener(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        if (owner.callback != null) {
            owner.callback.onStop();
        }
    }
}
