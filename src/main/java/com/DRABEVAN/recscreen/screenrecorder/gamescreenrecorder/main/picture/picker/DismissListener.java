/*
 * Hides the dimming cover when the folder popup closes, undoing the setCoverVisible(true) call
 * MediaPickerActivity makes when it opens the popup.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final MediaPickerActivity activity;

    DismissListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setCoverVisible(false);
    }
}
