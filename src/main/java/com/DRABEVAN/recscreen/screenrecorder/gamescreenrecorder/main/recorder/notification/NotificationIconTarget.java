/*
 * A Glide target for the video's thumbnail bitmap. It makes a rounded copy sized from dimension
 * resources and uses it in the normal and expanded views of a finished-recording notification.
 * That notification goes to the task's callback. The same rounded icon is then shown in the
 * owner's HeadsUpWindow overlay.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.app.Notification;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.BitmapUtil;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class NotificationIconTarget extends SimpleTarget<Bitmap> {
    final NotificationIconTask task;

    NotificationIconTarget(NotificationIconTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Delegates to onIconLoaded so the handling can also be called directly.
        onIconLoaded(resource, transition);
    }

    public void onIconLoaded(Bitmap icon, GlideAnimation<? super Bitmap> glideAnimation) {
        // On a null bitmap nothing is posted and the overlay is left untouched.
        if (icon != null) {
            Resources res = task.context.getResources();
            Bitmap newIcon = BitmapUtil.createRoundedThumbnail(icon,
                    res.getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
                    res.getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
                    res.getDimension(R.dimen.durec_cn_icon_corner_radius));

            task.builder.setLargeIcon(icon);
            try {
                // The builder output is kept, but its contentView is replaced by the owner's
                // custom layout filled with the rounded icon.
                Notification normalNotification = task.builder.build();
                normalNotification.contentView = task.owner.applyNotificationContent(task.context, task.views, newIcon, 1);
                RemoteViews notificationView = task.owner.createNotificationViews(task.context, newIcon, 1);
                notificationView.setViewVisibility(R.id.durec_cn_play, View.VISIBLE);
                // The plain assignment leaves only auto-cancel set, so tapping the notification
                // removes it.
                normalNotification.flags = Notification.FLAG_AUTO_CANCEL;
                normalNotification.contentIntent = task.owner.createBroadcastIntent(task.context,
                        "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.CHECK");
                normalNotification.when = System.currentTimeMillis();
                normalNotification.bigContentView = notificationView;
                if (task.callback != null) {
                    task.callback.post(normalNotification);
                }
            } catch (NoSuchMethodError e) {
                AnalyticsTracker.getInstance().logException("录制结束时，创建通知异常", e);
            }

            // The overlay is reused: it is dismissed if showing, then given the new icon and path,
            // so only one exists.
            if (task.owner.overlay != null) {
                if (task.owner.overlay.isShowing()) {
                    task.owner.overlay.dismiss();
                }
                task.owner.overlay.setContent(newIcon, task.owner.videoPath);
            } else {
                task.owner.overlay = new HeadsUpWindow(task.context, newIcon, task.owner.videoPath);
            }
            task.owner.overlay.show();
        }
    }
}
