/*
 * Hides the header divider again when the filter popup closes, undoing the alpha that
 * DirClickListener set when it opened.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PictureTitleHolder holder;

    PopupDismissListener(PictureTitleHolder holder) {
        this.holder = holder;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.holder.divider.setAlpha(0.0f);
    }
}
