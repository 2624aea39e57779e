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
        PictureListType listType = this.holder.owner.host.countEntries.get(position).listType;
        this.holder.owner.host.switchListType(listType);
        this.holder.popupWindow.i();
        if (listType == PictureListType.ALL) {
            this.holder.owner.host.reportClick("allscr_click");
        } else if (listType == PictureListType.ORIGIN) {
            this.holder.owner.host.reportClick("originalscr_click");
        } else if (listType == PictureListType.EDIT) {
            this.holder.owner.host.reportClick("editedscr_click");
        }
    }
}
