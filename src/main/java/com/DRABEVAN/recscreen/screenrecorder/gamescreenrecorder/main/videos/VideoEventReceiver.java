/*
 * Receives the app's local broadcasts for a created video, a deleted video and a changed save
 * location, and turns each into the matching fragment update. Nothing happens until the fragment's
 * loadStarted flag is set, so events sent before the first list build are dropped rather than
 * queued. The fragment registers this receiver in onCreate and unregisters it in onDestroy.
 * LocalBroadcastManager delivers to it on the main thread, where the list updates take place.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

class VideoEventReceiver extends BroadcastReceiver {
    final VideoListFragment fragment;

    VideoEventReceiver(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.loadStarted) {
            String action = intent.getAction();
            String videoPath;
            if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED".equals(action)) {
                videoPath = intent.getStringExtra("key_video_path");
                Logger.debug(VideoListFragment.TAG, "onReceive action=" + action + " videoPath=" + videoPath);
                // A null or empty path is ignored.
                if (!TextUtils.isEmpty(videoPath)) {
                    fragment.addVideo(videoPath);
                }
            } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.DELETE_VIDEO".equals(action)) {
                videoPath = intent.getStringExtra("key_video_path");
                Logger.debug(VideoListFragment.TAG, "onReceive action=" + action + " videoPath=" + videoPath);
                // The visible list must already hold items, so removeVideo only runs after
                // applyFilter has filled it.
                if (!TextUtils.isEmpty(videoPath) && (fragment.videos != null) && (fragment.videos.size() > 0)) {
                    fragment.removeVideo(videoPath);
                }
            } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.SAVE_LOCATION_CHANGED".equals(action)) {
                fragment.updateStorageInfo();
            }
        }
    }
}
