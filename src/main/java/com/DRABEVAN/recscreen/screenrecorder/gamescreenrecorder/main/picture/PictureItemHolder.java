/*
 * Holds one picture cell of the grid. It sizes the image to the host's cell dimensions and wires
 * the tick and image click listeners. bind loads the thumbnail and shows the item's selection
 * number. selectItem and deselectItem change shared state: both the item's selected flag and the
 * host's selectedItems list. The order of that list gives the number bind displays on each
 * selected cell.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.Iterator;

class PictureItemHolder extends RecyclerView.ViewHolder {
    final PictureListPage owner;
    ImageView image = null;
    TextView orderView = null;
    View tickView = null;

    PictureItemHolder(PictureListPage owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.image = (ImageView) itemView.findViewById(R.id.durec_picture_list_image);
        // The cell size comes from the host, so every cell gets the same fixed width and height in
        // place of the layout's own.
        ViewGroup.LayoutParams lp = this.image.getLayoutParams();
        lp.width = owner.host.itemWidth;
        lp.height = owner.host.itemHeight;
        this.image.setLayoutParams(lp);
        this.orderView = (TextView) itemView.findViewById(R.id.durec_picture_list_order);
        this.tickView = itemView.findViewById(R.id.durec_picture_list_tick);
        this.tickView.setOnClickListener(new TickClickListener(this, owner));
        this.image.setOnClickListener(new ImageClickListener(this, owner));
    }

    void bind(PictureItem pictureItem) {
        // Glide is only started while the host fragment is attached, because it loads through the
        // host's context.
        if (this.owner.host.isAdded()) {
            // The dateAdded signature makes Glide treat a picture with a new date at the same path
            // as a new cache entry instead of reusing the old thumbnail.
            Glide.with(this.owner.host.getContext()).load(pictureItem.getPath()).signature(new StringSignature(String.valueOf(pictureItem.getDateAdded()))).centerCrop().placeholder(R.drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_photo_black_48dp).into(this.image);
        }
        if (pictureItem.selected) {
            this.orderView.setSelected(true);
            // The number is the item's 1-based position in selectedItems, so the third picture
            // selected shows 3; an item missing from the list would show 0.
            int order = this.owner.host.selectedItems.indexOf(pictureItem) + 1;
            String orderText = String.valueOf(order);
            this.orderView.setText(orderText);
            return;
        }
        // Unselected cells clear both the selected state and the text, so a recycled cell shows no
        // stale number.
        this.orderView.setSelected(false);
        this.orderView.setText("");
    }

    void selectItem(PictureItem pictureItem) {
        pictureItem.selected = true;
        // Appending keeps the selection order that bind turns into displayed numbers.
        this.owner.host.selectedItems.add(pictureItem);
    }

    final void deselectItem(PictureItem pictureItem) {
        pictureItem.selected = false;
        // Matching is by id, not by object identity, so another instance of the same picture is
        // still removed; only the first match is removed.
        Iterator<PictureItem> it = this.owner.host.selectedItems.iterator();
        PictureItem deleteItem = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PictureItem item = it.next();
            if (item.getId() == pictureItem.getId()) {
                deleteItem = item;
                break;
            }
        }
        if (deleteItem != null) {
            this.owner.host.selectedItems.remove(deleteItem);
        }
    }
}
