/*
 * Keeps the owner's camera flags in step with camera state broadcasts. While the camera is opening
 * or closing, switching is blocked. A finished open or close sets cameraOn, shows or hides the
 * floating camera window to match, and refreshes the notification. Any other action or state
 * string changes nothing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera.CameraFloatingManager;

class CameraStateReceiver extends BroadcastReceiver {
    final RecordNotificationManager owner;

    CameraStateReceiver(RecordNotificationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CAMERA_STATE_CHANGED")) {
            String state = intent.getStringExtra("state");
            // The opening and closing states only block switching until a final state (closed,
            // opened or error) arrives and sets cameraSwitchable back to true.
            if (TextUtils.equals(state, "state_closing")) {
                owner.cameraSwitchable = false;
            } else if (TextUtils.equals(state, "state_opening")) {
                owner.cameraSwitchable = false;
            } else if (TextUtils.equals(state, "state_closed")) {
                owner.cameraSwitchable = true;
                owner.cameraOn = false;
                // The isShowing check means hide is only called on a visible window, and show only
                // on a hidden one.
                if (CameraFloatingManager.getInstance(owner.context).isShowing()) {
                    CameraFloatingManager.getInstance(owner.context).hide();
                }
                owner.refreshNotification();
            } else if (TextUtils.equals(state, "state_opened")) {
                owner.cameraSwitchable = true;
                owner.cameraOn = true;
                if (!CameraFloatingManager.getInstance(owner.context).isShowing()) {
                    CameraFloatingManager.getInstance(owner.context).show();
                }
                owner.refreshNotification();
            } else if (TextUtils.equals(state, "state_error")) {
                owner.cameraSwitchable = true;
            }
        }
    }
}
