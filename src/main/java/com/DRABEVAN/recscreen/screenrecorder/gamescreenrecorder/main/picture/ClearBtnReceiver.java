package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ClearBtnReceiver extends BroadcastReceiver {
    final PictureListActivity activity;

    ClearBtnReceiver(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only while the fragment is added and the action matches the one registered in
        // PictureListActivity.
        if (activity.isAdded() && TextUtils.equals(intent.getAction(),
                "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CLEAR_BTN_STATE")) {
            activity.clearSelection();
        }
    }
}
