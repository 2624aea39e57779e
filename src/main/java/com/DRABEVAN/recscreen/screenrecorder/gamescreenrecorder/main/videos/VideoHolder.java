/*
 * Binds one VideoItem into a reused row and routes taps by view id. The row and its four buttons
 * all share onClick, which calls the matching fragment tracking method first and then a
 * MediaActions call on the bound video's path.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;

import java.util.Date;

/**
 * A video row: thumbnail, name, duration, size and date. A tap plays the video; its buttons share,
 * delete, rename or trim it.
 */
class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final VideoListAdapter adapter;
    private final ImageView thumbView;
    private final TextView nameView;
    private final TextView durationView;
    private final TextView sizeView;
    private final TextView dateView;
    /**
     * Replaced on each bind, so a recycled row acts on the video it now shows.
     */
    private VideoItem video;

    VideoHolder(VideoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbView = (ImageView) itemView.findViewById(R.id.durec_video_item_thumb);
        nameView = (TextView) itemView.findViewById(R.id.durec_video_item_name);
        durationView = (TextView) itemView.findViewById(R.id.durec_video_item_duration);
        sizeView = (TextView) itemView.findViewById(R.id.durec_video_item_size);
        dateView = (TextView) itemView.findViewById(R.id.durec_video_item_date);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.durec_video_item_share).setOnClickListener(this);
        itemView.findViewById(R.id.durec_video_item_delete).setOnClickListener(this);
        itemView.findViewById(R.id.durec_video_item_rename).setOnClickListener(this);
        itemView.findViewById(R.id.durec_video_item_trim).setOnClickListener(this);
    }

    void bind(VideoItem video) {
        this.video = video;
        Context context = itemView.getContext();
        // Glide is tied to the fragment, so loads follow its lifecycle; it loads the thumbnail
        // from the video's path, cropped to fill the view.
        Glide.with(adapter.fragment).load(video.path).centerCrop().into(thumbView);
        nameView.setText(video.name);
        // Duration is in ms: 125000 becomes 125 s, shown as 02:05.
        durationView.setText(DateUtils.formatElapsedTime(video.duration / 1000));
        // Size is in bytes, shown in units the platform picks, e.g. 5.2 MB.
        sizeView.setText(Formatter.formatFileSize(context, video.size));
        // Date only, in the device's short date format.
        dateView.setText(DateFormat.getDateFormat(context).format(new Date(video.date)));
    }

    @Override
    public void onClick(View v) {
        VideoListFragment fragment = adapter.fragment;
        Context context = v.getContext();
        // The row view matches none of the button ids, so it falls to the last branch and plays
        // the video.
        int id = v.getId();
        if (id == R.id.durec_video_item_share) {
            fragment.trackShare();
            MediaActions.shareVideo(context, video.path);
        } else if (id == R.id.durec_video_item_delete) {
            fragment.trackDelete();
            MediaActions.deleteVideo(context, video.path, "local");
        } else if (id == R.id.durec_video_item_rename) {
            fragment.trackRename();
            fragment.showRenameDialog(video);
        } else if (id == R.id.durec_video_item_trim) {
            fragment.trackTrimEnter();
            // The trim editor is started from the fragment's activity rather than the view's
            // context.
            MediaActions.openTrimEditor(fragment.getActivity(), video.path);
        } else {
            fragment.trackVideoClick();
            MediaActions.playVideo(context, video.path, "local");
        }
    }
}
