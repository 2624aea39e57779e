/*
 * Applies a folder chosen from the picker's directory popup. It closes the popup, shows the
 * folder's name on the selector and the toolbar, and asks the media fragment to switch to it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.view.View;
import android.widget.AdapterView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPickerActivity activity;

    ItemClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.directoryPopup.dismiss();
        // position indexes directoryItems directly, the list that updateItems refills and that was
        // handed to the popup's adapter. Each entry is cast to MediaFolder.
        MediaFolder item = (MediaFolder) activity.directoryItems.get(position);
        activity.dirNameView.setText(item.getName());
        activity.titleView.setText(item.getName());// 相册名称
        // directorySwitcher is set only when onCreate creates the fragment, hence the null
        // check.
        if (activity.directorySwitcher != null) {
            activity.directorySwitcher.switchDirectory(position, item);
        }

        AnalyticsTracker.getInstance().logEvent("trim_details", "video_select",null);
    }
}
