/*
 * Forwards a click on a view to the composition activity's close handler and keeps no state beyond
 * that activity reference.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final PictureCompositionActivity activity;

    ActivityClickListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.handleCloseClick();
    }
}
