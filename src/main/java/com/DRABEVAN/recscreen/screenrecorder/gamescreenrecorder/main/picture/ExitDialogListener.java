/*
 * Confirm-button handler for leaving the composition screen.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final PictureCompositionActivity activity;

    ExitDialogListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The order is the exit hook first, then dismissing the dialog, then finishing the
        // activity.
        this.activity.onExitConfirmed();
        dialog.dismiss();
        this.activity.finish();
    }
}
