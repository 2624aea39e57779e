package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera.CameraFloatingManager;

/**
 * Tracks camera state broadcasts. Other actions and unknown states are ignored. cameraSwitchable
 * is false only while opening or closing; closed, opened and error set it true.
 */
class CameraStateReceiver extends BroadcastReceiver {
    final RecordNotificationManager recorder;

    CameraStateReceiver(RecordNotificationManager recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CAMERA_STATE_CHANGED")) {
            String state = intent.getStringExtra("state");
            if (TextUtils.equals(state, "state_closing")) {
                recorder.cameraSwitchable = false;
            } else if (TextUtils.equals(state, "state_opening")) {
                recorder.cameraSwitchable = false;
            } else if (TextUtils.equals(state, "state_closed")) {
                recorder.cameraSwitchable = true;
                // Only the settled states change cameraOn, sync the floating camera window and
                // refresh the notification.
                recorder.cameraOn = false;
                if (CameraFloatingManager.getInstance(recorder.context).isShowing()) {
                    CameraFloatingManager.getInstance(recorder.context).hide();
                }
                recorder.refreshNotification();
            } else if (TextUtils.equals(state, "state_opened")) {
                recorder.cameraSwitchable = true;
                recorder.cameraOn = true;
                if (!CameraFloatingManager.getInstance(recorder.context).isShowing()) {
                    CameraFloatingManager.getInstance(recorder.context).show();
                }
                recorder.refreshNotification();
            } else if (TextUtils.equals(state, "state_error")) {
                // An error re-enables switching but leaves cameraOn and the floating window
                // unchanged.
                recorder.cameraSwitchable = true;
            }
        }
    }
}
