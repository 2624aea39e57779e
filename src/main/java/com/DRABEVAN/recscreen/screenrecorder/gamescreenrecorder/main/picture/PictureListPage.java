/*
 * Adapter for the picture grid, reading filteredItems straight from the fragment. Position 0 is
 * the header row, refreshed through updateCountText, and every other position is a picture cell
 * bound to its item.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

class PictureListPage extends RecyclerView.Adapter {
    final PictureListActivity host;

    PictureListPage(PictureListActivity host) {
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is returned only for position 0, whose blank header item is never passed to bind.
        if (viewType == 0) {
            return new PictureTitleHolder(this, this.host.inflater.inflate(R.layout.durec_list_head_item, parent, false));
        }
        return new PictureItemHolder(this, this.host.inflater.inflate(R.layout.durec_picture_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((PictureTitleHolder) holder).updateCountText();
            return;
        }
        ((PictureItemHolder) holder).bind(this.host.filteredItems.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts the header too, so a type with no pictures gives 1, not 0.
        return this.host.filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
