/*
 * Caches the count label of one dropdown row and fills it with the same text the header uses,
 * through the title holder's buildCountText.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

class TitleItemHolder {
    final TitleListAdapter adapter;
    TextView countView;

    TitleItemHolder(TitleListAdapter adapter, View itemView) {
        this.adapter = adapter;
        // Looked up once per inflated row; TitleListAdapter reuses the holder through the view
        // tag.
        this.countView = (TextView) itemView.findViewById(R.id.durec_head_item_count);
    }

    void bind(TitleCountEntry countEntry) {
        String countText = this.adapter.holder.buildCountText(countEntry.type, countEntry.count);
        this.countView.setText(countText);
    }
}
