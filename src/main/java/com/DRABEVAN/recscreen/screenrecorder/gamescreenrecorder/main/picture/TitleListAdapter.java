/*
 * Dropdown adapter for the filter popup. It reads every row straight from the host's titleItems,
 * so notifyDataSetChanged is enough to show new counts. Rows are inflated once and reused through
 * convertView, with a TitleItemHolder kept as the view tag.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

class TitleListAdapter extends BaseAdapter {
    final PictureTitleHolder holder;

    TitleListAdapter(PictureTitleHolder holder) {
        this.holder = holder;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The row count follows titleItems as it is at the moment of the call.
        return this.holder.owner.host.titleItems.size();
    }

    public TitleCountEntry getItemAt(int position) {
        return this.holder.owner.host.titleItems.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is the entry's hashCode rather than its position.
        return this.holder.owner.host.titleItems.get(position).hashCode();
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleItemHolder itemHolder;
        if (convertView == null) {
            // Inflated with attachToRoot false, so the parent supplies layout params while the
            // list attaches the view itself.
            convertView = this.holder.owner.host.inflater.inflate(R.layout.durec_picture_list_title_list_item, parent, false);
            itemHolder = new TitleItemHolder(this, convertView);
            convertView.setTag(itemHolder);
        } else {
            // A recycled view carries the holder that was set as its tag when this adapter
            // inflated it.
            itemHolder = (TitleItemHolder) convertView.getTag();
        }
        // Rebinding on every call lets a reused row show the entry now at this position.
        itemHolder.bind(this.holder.owner.host.titleItems.get(position));
        return convertView;
    }
}
