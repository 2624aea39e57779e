package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;

/**
 * Passes owner.videoPath through Glide with a NotificationIconTarget as receiver. The path is
 * read when run() executes, not when the task is built.
 */
class NotificationIconTask implements Runnable {
    final RecordNotificationManager owner;

    final Context context;
    final NotificationCompat.Builder builder;
    final RemoteViews views;
    final NotificationCallback callback;

    NotificationIconTask(RecordNotificationManager owner, Context context, NotificationCompat.Builder builder, RemoteViews views, NotificationCallback callback) {
        this.owner = owner;
        this.context = context;
        this.builder = builder;
        this.views = views;
        this.callback = callback;
    }

    @Override
    public void run() {
        Glide.with(context).load(owner.videoPath).asBitmap().centerCrop().into(new NotificationIconTarget(this));
    }
}
