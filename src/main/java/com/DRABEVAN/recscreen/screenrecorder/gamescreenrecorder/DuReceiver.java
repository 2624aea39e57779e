package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification.RecordNotificationManager;

/**
 * Gets the taps on the recorder's notifications and hands each action to the notification manager.
 */
public class DuReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RecordNotificationManager.getInstance(context).onNotificationAction(context, intent.getAction());
    }
}
