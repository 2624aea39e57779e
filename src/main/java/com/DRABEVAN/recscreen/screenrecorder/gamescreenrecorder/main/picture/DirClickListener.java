/*
 * Toggles the filter dropdown of the picture list header: a click opens it and shows the divider,
 * and a click while it is open closes it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.view.View;

class DirClickListener implements View.OnClickListener {
    final PictureListPage owner;
    final PictureTitleHolder titleHolder;

    DirClickListener(PictureTitleHolder titleHolder, PictureListPage owner) {
        this.titleHolder = titleHolder;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // showPopup builds the popup on first use, so popupWindow is non-null by the time
        // isShowing is checked.
        this.titleHolder.showPopup();
        if (this.titleHolder.popupWindow.isShowing()) {
            this.titleHolder.popupWindow.dismiss();
            return;
        }
        this.titleHolder.popupWindow.show();
        // The divider stays visible while the popup is open, and PopupDismissListener hides it
        // again.
        this.titleHolder.divider.setAlpha(1.0f);
    }
}
