/*
 * Dismisses the guidance window on any tap of its full-screen view. It then cancels the pending
 * AutoDismissTask and clears the reference, so the timed dismiss cannot follow.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.view.View;

class GuidanceClickListener implements View.OnClickListener {
        final GuidanceWindow owner;
        GuidanceClickListener(GuidanceWindow owner) {
            this.owner = owner;
        }
        @Override
        public void onClick(View v) {
            owner.dismiss();
            if (owner.dismissTask != null) {
                owner.handler.removeCallbacks(owner.dismissTask);
                owner.dismissTask = null;
            }
        }
    }
