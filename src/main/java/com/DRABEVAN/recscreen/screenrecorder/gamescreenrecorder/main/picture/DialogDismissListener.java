/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button was
 * pressed; the activity reference it stores is not read here.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PictureCompositionActivity activity;

    DialogDismissListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
