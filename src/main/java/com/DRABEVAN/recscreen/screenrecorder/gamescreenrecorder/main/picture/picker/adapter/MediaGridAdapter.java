/*
 * Shows one folder's media as a thumbnail grid and turns taps into a pick, a preview request or a
 * tick change. setItems swaps the folder's items while the selected paths live on across swaps, so
 * ticks from other folders reappear when their paths are shown again. onClick routes each tap;
 * tick changes go through toggle, which asks the check listener before editing the selection and
 * rebinding the cell.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The picker's grid of one folder's media. In a single pick a tap picks the item; else the tick
 * (or a tap, when the preview is off) selects it, and the selection is kept in tap order across
 * folders.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.Holder> {
    private final List<MediaItem> items = new ArrayList<>();
    /**
     * Ticked paths in tap order; setItems never clears it.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private final boolean singlePick;
    private final boolean previewEnabled;
    private final OnItemCheckListener checkListener;
    private final OnItemPickListener pickListener;
    private final OnPreviewClickListener previewListener;

    public MediaGridAdapter(boolean singlePick, boolean previewEnabled, OnItemCheckListener checkListener,
                            OnItemPickListener pickListener, OnPreviewClickListener previewListener) {
        this.singlePick = singlePick;
        this.previewEnabled = previewEnabled;
        this.checkListener = checkListener;
        this.pickListener = pickListener;
        this.previewListener = previewListener;
    }

    public void setItems(List<MediaItem> folderItems) {
        items.clear();
        items.addAll(folderItems);
        notifyDataSetChanged();
    }

    /**
     * A copy, so callers cannot change the selection behind the adapter.
     */
    public ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(selectedPaths);
    }

    /** The paths of the shown folder, in grid order. */
    public Collection<String> getMediaPaths() {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.__picker_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = items.get(position).getPath();
        Glide.with(holder.itemView.getContext()).load(path).centerCrop().into(holder.image);
        // No tick in a single pick, so there a tap on the image can only pick.
        holder.tick.setVisibility(singlePick ? View.GONE : View.VISIBLE);
        // Membership is by path, so an item keeps its tick across folder switches and rebinds.
        holder.tick.setSelected(selectedPaths.contains(path));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void toggle(int pos) {
        String path = items.get(pos).getPath();
        boolean checked = selectedPaths.contains(path);
        // The listener sees the state before the tap and the live selection list; a false leaves
        // everything unchanged. Example: an unticked path that the listener approves is appended
        // at the end, and the cell rebinds ticked.
        if (checkListener.onSelectionChanged(pos, checked, selectedPaths)) {
            if (checked) {
                selectedPaths.remove(path);
            } else {
                selectedPaths.add(path);
            }
            notifyItemChanged(pos);
        }
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final View tick;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.__picker_photo);
            tick = itemView.findViewById(R.id.__picker_tick);
            image.setOnClickListener(this);
            tick.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A tap that arrives while the item is being removed or the layout is pending has no
            // position, so it is dropped.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The tick always toggles; the image also toggles in a multi pick without preview,
            // picks in a single pick, and otherwise requests a preview.
            if (v == tick || !(singlePick || previewEnabled)) {
                toggle(pos);
            } else if (singlePick) {
                pickListener.onItemPicked(pos, items.get(pos));
            } else {
                previewListener.onPreviewRequested(v, pos);
            }
        }
    }
}
