package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the shake tip once the user has unlocked the screen, then stops listening.
 */
class UserPresentReceiver extends BroadcastReceiver {
    final FloatingWindowCallback owner;

    UserPresentReceiver(FloatingWindowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.manager.context.unregisterReceiver(this);
        owner.showShakeGuideDialog();
    }
}
