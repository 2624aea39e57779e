package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.content.Context;
import android.support.v4.app.bq;
import android.widget.RemoteViews;

import com.bumptech.glide.h_2;

/**
 * Passes recorder.videoPath through h_2 with a NotificationIconTarget as receiver. The path is
 * read when run() executes, not when the task is built.
 */
class NotificationIconTask implements Runnable {
    final RecordNotificationManager recorder;

    final Context context;
    final bq builder;
    final RemoteViews views;
    final NotificationCallback callback;

    NotificationIconTask(RecordNotificationManager recorder, Context context, bq builder, RemoteViews views, NotificationCallback callback) {
        this.recorder = recorder;
        this.context = context;
        this.builder = builder;
        this.views = views;
        this.callback = callback;
    }

    @Override
    public void run() {
        h_2.b(context).a(recorder.videoPath).l().a().a(new NotificationIconTarget(this));
    }
}
