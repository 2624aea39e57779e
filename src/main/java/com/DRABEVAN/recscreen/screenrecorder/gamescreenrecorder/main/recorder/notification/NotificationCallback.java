/*
 * Hands a built Notification to whatever code will post it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.app.Notification;

interface NotificationCallback {
    void post(Notification notification);
}
