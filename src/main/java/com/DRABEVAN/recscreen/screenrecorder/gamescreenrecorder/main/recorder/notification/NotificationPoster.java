/*
 * Posts each notification through the system NotificationManager under id 202. A later post with
 * that id replaces the earlier one, and any exception from notify is dropped.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.app.Notification;
import android.app.NotificationManager;

class NotificationPoster implements NotificationCallback {
    final RecordNotificationManager owner;
    final NotificationManager manager;

    NotificationPoster(RecordNotificationManager owner, NotificationManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void post(Notification notification) {
        try {
            manager.notify(202, notification);
        } catch (Exception e) {

        }
    }
}
