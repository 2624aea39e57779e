/*
 * Opens a full-screen preview when a grid picture is tapped. It collects the paths of all filtered
 * items, starts the preview at the tapped picture, and then logs the preview on the host.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPreview;

import java.util.ArrayList;
import java.util.Iterator;

class ImageClickListener implements View.OnClickListener {
    final PictureItemHolder holder;
    final PictureListPage owner;

    ImageClickListener(PictureItemHolder holder, PictureListPage owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int index = this.holder.getAdapterPosition();
        // NO_POSITION means the holder is not bound to an adapter row at the moment, so the tap is
        // ignored.
        if (index != RecyclerView.NO_POSITION) {
            ArrayList<String> paths = new ArrayList<>();
            Iterator<PictureItem> it = this.holder.owner.host.filteredItems.iterator();
            while (it.hasNext()) {
                PictureItem item = it.next();
                // Null items and items with an empty path are skipped, so paths can be shorter
                // than the filtered list.
                if (item != null && !TextUtils.isEmpty(item.getPath())) {
                    paths.add(item.getPath());
                }
            }
            // With no usable paths, nothing opens and nothing is logged.
            if (paths.size() > 0) {
                // The adapter position is shifted down by one, so index 3 becomes preview item 2,
                // and both 0 and 1 map to 0.
                int position = index > 0 ? index - 1 : 0;
                MediaPreview.newBuilder().setMediaItems(paths).setCurrentItem(position).launchPreview(this.holder.owner.host.getActivity());
                this.holder.owner.host.logPreview();
            }
        }
    }
}
