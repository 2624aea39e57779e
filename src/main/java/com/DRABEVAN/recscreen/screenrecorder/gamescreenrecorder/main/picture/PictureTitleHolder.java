/*
 * The header row of the picture list shows the count for the active filter and opens a dropdown of
 * filters. The count comes from the host's titleItems entry whose type equals currentType.
 * buildCountText turns a type and a count into a localized title, and the dropdown rows reuse it.
 * The dropdown is a ListPopupWindow built lazily on first open and anchored to the divider. The
 * divider's alpha is raised while the popup shows and reset to 0 on dismiss.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;

import java.util.Iterator;

class PictureTitleHolder extends RecyclerView.ViewHolder {
    TitleListAdapter adapter;
    final PictureListPage owner;
    ListPopupWindow popupWindow;
    View selectDirView;
    TextView selectDirName = null;
    View divider = null;

    PictureTitleHolder(PictureListPage owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.selectDirView = itemView.findViewById(R.id.durec_list_select_dir);
        this.selectDirName = (TextView) itemView.findViewById(R.id.durec_list_select_dir_name);
        this.divider = itemView.findViewById(R.id.durec_list_divider);
        // The divider starts hidden; DirClickListener shows it and PopupDismissListener hides it.
        this.divider.setAlpha(0.0f);
        this.selectDirView.setOnClickListener(new DirClickListener(this, owner));
    }

    void updateCountText() {
        // Stays 0 when no entry matches the current type, so the header then shows a zero count.
        int count = 0;
        Iterator<TitleCountEntry> it = this.owner.host.titleItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TitleCountEntry entry = it.next();
            // Only the first entry of the current type is used.
            if (entry.type == this.owner.host.currentType) {
                count = entry.count;
                break;
            }
        }
        this.selectDirName.setText(buildCountText(this.owner.host.currentType, count));
    }

    String buildCountText(PictureListType listType, int count) {
        String title = "";
        // Formatted once and shared by every string variant below.
        String countText = ScreenUtils.formatCount(count);
        if (listType == PictureListType.ALL) {
            // Counts of 0 and 1 use the singular string, so 0 and 1 pick list_count and 2 picks
            // list_counts.
            if (count <= 1) {
                title = this.owner.host.getString(R.string.durec_picture_list_count, countText);
            } else {
                title = this.owner.host.getString(R.string.durec_picture_list_counts, countText);
            }
        } else if (listType == PictureListType.ORIGIN) {
            if (count <= 1) {
                title = this.owner.host.getString(R.string.durec_picture_list_origin_count, countText);
            } else {
                title = this.owner.host.getString(R.string.durec_picture_list_origin_counts, countText);
            }
        } else if (listType == PictureListType.EDIT) {
            // Edited lists use a single string whatever the count.
            title = this.owner.host.getString(R.string.durec_picture_list_edit_counts, countText);
        }
        // Any other type, including null, gives an empty title.
        return title;
    }

    final void showPopup() {
        // The first call only builds the popup and returns without notifying. Later calls refresh
        // the dropdown rows from the current titleItems.
        if (this.popupWindow == null) {
            this.adapter = new TitleListAdapter(this);
            this.popupWindow = new ListPopupWindow(this.owner.host.getActivity());
            this.popupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
            this.popupWindow.setAnchorView(this.divider);
            this.popupWindow.setAdapter(this.adapter);
            // The popup is modal, so a touch outside it closes the popup instead of reaching the
            // list underneath.
            this.popupWindow.setModal(true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setDropDownGravity(Gravity.BOTTOM);
            this.popupWindow.setOnItemClickListener(new TitleItemClickListener(this));
            this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
            return;
        }
        this.adapter.notifyDataSetChanged();
    }
}
