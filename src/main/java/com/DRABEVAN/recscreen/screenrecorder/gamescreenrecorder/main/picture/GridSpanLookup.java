package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.support.v7.widget.cy;

class GridSpanLookup extends cy {
    final PictureListActivity owner;

    GridSpanLookup(PictureListActivity owner) {
        this.owner = owner;
    }

    // View type 0 fills the whole row of three columns.
    @Override // android.support.v7.widget.cy
    public int a(int pos) {
        if (this.owner.adapter == null || this.owner.adapter.a(pos) == 0) {
            return 3;
        }
        return 1;
    }
}
