package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.player;

import android.media.MediaPlayer;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

/**
 * Logs the video path, caller source and error codes as one analytics label, then closes the
 * player. The error counts as handled, so no error dialog is shown on the closing player.
 */
class PlayerErrorListener implements PlaybackErrorListener {
    final PlayerActivity activity;

    PlayerErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Example label: "v.mp4_null_1_0_". A missing "from" extra appears as "null".
        AnalyticsTracker.getInstance().logEvent("video_details", "play_erro", activity.videoPath + "_" + activity.fromSource + "_" + what + "_" + extra + "_");
        activity.finish();
        return true;
    }
}
