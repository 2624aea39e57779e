/*
 * Toggles selection of the tapped grid picture and logs the check or uncheck. It then refreshes
 * the host's buttons and redraws the whole list so every selection number updates.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TickClickListener implements View.OnClickListener {
    final PictureItemHolder holder;
    final PictureListPage owner;

    TickClickListener(PictureItemHolder holder, PictureListPage owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int index = this.holder.getAdapterPosition();
        if (index != RecyclerView.NO_POSITION) {
            // The adapter position is used directly as the filteredItems index.
            PictureItem pictureItem = this.holder.owner.host.filteredItems.get(index);
            if (pictureItem.selected) {
                this.holder.deselectItem(pictureItem);
                this.holder.owner.host.logCheckboxCancel();
            } else {
                this.holder.selectItem(pictureItem);
                this.holder.owner.host.logCheckboxClick();
            }
        }
        // This runs even when the position is NO_POSITION, so every tap refreshes the buttons and
        // the list.
        this.holder.owner.host.updateButtons();
        // A full refresh is needed because deselecting one item renumbers every later selection.
        this.holder.owner.notifyDataSetChanged();
    }
}
