/*
 * Spaces the picture grid so every column gets the same total horizontal inset and neighbouring
 * columns are one margin apart. The header at position 0 gets no spacing, and neither does any
 * cell whose span data is out of range.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final PictureListActivity activity;
    private int topRows = 4;
    private int margin;
    private int spacing;
    private int spanCount;

    GridSpacingDecoration(PictureListActivity activity, int margin, int spanCount) {
        this.activity = activity;
        this.margin = margin;
        this.spanCount = spanCount;
        // This is the per-column step, found by integer division: margin 12 with 3 columns gives
        // 4.
        this.spacing = margin / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int spanSize = 1;
        int spanIndex = 0;
        int position = params.getViewLayoutPosition();
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            spanSize = gridParams.getSpanSize();
            spanIndex = gridParams.getSpanIndex();
        }
        // Position 0 is the header and gets no spacing
        if (spanSize >= 1 && spanIndex >= 0 && spanSize <= this.spanCount && position != 0) {
            // With margin 12 and step 4, columns 0, 1 and 2 get left/right insets of 12/4, 8/8 and
            // 4/12. Each column totals 16, and each gap between neighbours is 4+8=12.
            outRect.left = this.margin - this.spacing * spanIndex;
            outRect.right = this.spacing + this.spacing * (spanIndex + spanSize - 1);
            // topRows 4 covers positions 1 to 3. With single-span cells that is the first row
            // after the header, so only that row gets a top margin.
            if (position < topRows) {
                outRect.top = this.margin;
            }
            outRect.bottom = this.margin;
        }
    }
}
