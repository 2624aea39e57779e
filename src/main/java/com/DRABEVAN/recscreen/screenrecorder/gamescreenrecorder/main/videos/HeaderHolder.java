package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

import java.util.List;

/**
 * The list header: the ALL, ORIGIN and EDIT tabs with their counts. A tap shows that tab's videos.
 */
class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /** Labels in VideoFilter order. */
    private static final int[] LABELS = {R.string.durec_video_filter_all,
        R.string.durec_video_filter_origin, R.string.durec_video_filter_edit};

    final VideoListAdapter adapter;
    private final ViewGroup tabsView;

    HeaderHolder(VideoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        tabsView = (ViewGroup) itemView.findViewById(R.id.durec_list_head_tabs);
        // The shared header shows the tabs here, in place of the screenshots page's filter.
        tabsView.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.durec_list_select_dir).setVisibility(View.GONE);
    }

    /** Tab index i (1 to 3) is the i-th view of the tab row. */
    void bind() {
        VideoListFragment fragment = adapter.fragment;
        for (FilterTab tab : (List<FilterTab>) fragment.filterTabs) {
            TextView view = (TextView) tabsView.getChildAt(tab.index - 1);
            view.setText(fragment.getString(LABELS[tab.type.ordinal()], tab.count));
            view.setSelected(tab.type == fragment.filter);
            view.setTag(tab.type);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.applyFilter((VideoFilter) v.getTag());
    }
}
