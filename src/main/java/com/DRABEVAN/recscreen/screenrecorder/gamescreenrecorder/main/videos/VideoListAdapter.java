/*
 * Feeds the fragment's visible videos list to the RecyclerView, as a header row at position 0 and
 * a video row at every other position. It reads the list directly, so each change to that list
 * needs a matching notify call.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final VideoListFragment fragment;

    VideoListAdapter(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the layout: -95 gets the header layout, and any
        // other value gets a video row.
        return (viewType == -95) ? new HeaderHolder(this,
            fragment.inflater.inflate(R.layout.durec_list_head_item, parent, false)) : new VideoHolder(
            this, fragment.inflater.inflate(R.layout.durec_local_video_item, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == -95) {
            ((HeaderHolder) holder).bind();
        } else {
            // Position 0 never gets here, so the placeholder header item is never bound as a
            // video.
            VideoItem vi = (VideoItem) fragment.videos.get(position);
            ((VideoHolder) holder).bind(vi);
        }
    }

    @Override public int getItemCount() {
        return fragment.videos.size();
    }

    // Position 0 holds the header; every other position is a video.
    @Override public int getItemViewType(int position) {
        return (position == 0) ? -95 : -96;
    }
}
