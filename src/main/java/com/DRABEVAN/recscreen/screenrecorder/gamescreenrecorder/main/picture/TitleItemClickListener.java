/*
 * Applies the filter chosen in the dropdown. It reads the type from the host's titleItems at the
 * clicked row, filters the host list by that type, closes the popup, and logs an action named
 * after the type.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.view.View;
import android.widget.AdapterView;

class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final PictureTitleHolder holder;

    TitleItemClickListener(PictureTitleHolder holder) {
        this.holder = holder;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position indexes titleItems directly, which matches TitleListAdapter serving the
        // same list.
        PictureListType listType = this.holder.owner.host.titleItems.get(position).type;
        this.holder.owner.host.filterByType(listType);
        this.holder.popupWindow.dismiss();
        if (listType == PictureListType.ALL) {
            this.holder.owner.host.logAction("allscr_click");
        } else if (listType == PictureListType.ORIGIN) {
            this.holder.owner.host.logAction("originalscr_click");
        } else if (listType == PictureListType.EDIT) {
            this.holder.owner.host.logAction("editedscr_click");
        }
    }
}
