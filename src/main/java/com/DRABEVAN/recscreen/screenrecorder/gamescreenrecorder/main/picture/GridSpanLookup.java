/*
 * Sets how many columns each grid position spans in a three-column grid, reading the owner
 * activity's adapter on every call.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.support.v7.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final PictureListActivity owner;

    GridSpanLookup(PictureListActivity owner) {
        this.owner = owner;
    }

    // View type 0 fills the whole row of three columns.
    @Override
    public int getSpanSize(int pos) {
        // Before the adapter exists, every position also spans all 3 columns.
        if (this.owner.adapter == null || this.owner.adapter.getItemViewType(pos) == 0) {
            return 3;
        }
        return 1;
    }
}
