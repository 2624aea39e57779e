/*
 * Dismisses the dialog whichever button is pressed; the which value is not read.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogListener;

class ShakeGuideOkListener implements DialogListener {
    final FloatingWindowCallback owner;

    ShakeGuideOkListener(FloatingWindowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int which) {
        dialog.dismiss();
    }
}
