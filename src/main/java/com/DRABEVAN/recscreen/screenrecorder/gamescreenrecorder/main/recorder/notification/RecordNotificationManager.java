/*
 * Builds and posts this recorder's status-bar notifications, and turns their button broadcasts
 * back into recording, camera, media and analytics actions. A lazily created singleton holds the
 * application context, the recording state, the camera flags and the last video and screenshot
 * paths. refreshNotification rebuilds notification 201 from recordState, and
 * showScreenshotNotification posts 203. Every button and tap is a PendingIntent broadcast to
 * DuReceiver carrying an action string, which onNotificationAction matches to a handler.
 * attachRecordController must run first, since refreshNotification and the controller calls do
 * nothing while recordController is null; exitApp reverses the attachment.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuReceiver;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.EventTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.BitmapUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordController;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.camera.CameraFloatingManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;

public class RecordNotificationManager {
    /**
     * Created once inside getInstance under the class lock and never cleared in this class.
     */
    private static RecordNotificationManager instance;
    /**
     * Shared by every builder here and by the channel created in the constructor; on Android 8 and
     * later a different id would point at a channel that was never created.
     */
    private static final String CHANNEL_ID = "recorder";

    /**
     * Null until attachRecordController and again after exitApp; while null, refreshNotification
     * posts nothing and the pause, resume and stop handlers skip the controller call.
     */
    private RecordController recordController = null;
    /**
     * Always an application context, because the private constructor is reached only through
     * getInstance, which passes getApplicationContext().
     */
    Context context;
    /**
     * Selects the texts, buttons and tap intent of notification 201; this class sets it to STOPPED
     * in onControllerAttached and exitApp.
     */
    RecordState recordState = RecordState.STOPPED;

    /**
     * Loaded from AppSettings on attach, flipped by toggleCamera and saved back in exitApp; it
     * also picks the open or close label of the camera button.
     */
    boolean cameraOn;
    /**
     * Starts true and is not changed in this class; while false, toggleCamera and
     * onControllerAttached leave the camera window alone.
     */
    boolean cameraSwitchable = true;

    /**
     * Not assigned in this class; while true, startRecording and exitApp do nothing.
     */
    boolean countingDown;
    /**
     * Set by showNotification and cleared by exitApp, so a second show does not post another
     * update task, and exit runs only while shown.
     */
    private boolean showing;

    /**
     * Registered with the controller in attachRecordController and removed in exitApp.
     */
    private RecordListener recordListener = new RecordStateListener(this);

    /**
     * Used by the WATCH, SHARE and DELETE actions; when null those actions only log, but still
     * cancel notification 202.
     */
    String videoPath;
    /**
     * Dismissed after a video action succeeds in finding a path.
     */
    HeadsUpWindow overlay;

    /**
     * Passed unchecked to ScreenshotOperator by the three screenshot actions.
     */
    String screenshotPath;

    /**
     * Registered with LocalBroadcastManager for CAMERA_STATE_CHANGED in attachRecordController and
     * unregistered in exitApp.
     */
    private BroadcastReceiver cameraStateReceiver = new CameraStateReceiver(this);

    private RecordNotificationManager(Context context) {
        this.context = context;
        // Android 8 shows a notification only in a channel; low importance, as the builders set
        // no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * The class lock makes concurrent first calls share one instance; after the first call the
     * context argument is ignored.
     */
    public static RecordNotificationManager getInstance(final Context context) {
        synchronized(RecordNotificationManager.class) {
            if (instance == null) {
                instance = new RecordNotificationManager(context.getApplicationContext());
            }
        }

        return instance;
    }

    /**
     * Only the first call with a null controller fetches it and adds the listener, so the listener
     * is not added twice; onControllerAttached and the receiver registration run on every call.
     */
    final void attachRecordController() {
        if (recordController == null) {
            recordController = RecordController.getInstance(context);
            recordController.addListener(recordListener);
        }

        onControllerAttached();
        registerCameraReceiver();
    }

    /**
     * Resets to STOPPED, reloads the camera preference, opens the camera window when the
     * preference is on and the window is hidden, then refreshes so notification 201 shows the
     * ready state.
     */
    private void onControllerAttached() {
        recordState = RecordState.STOPPED;
        final AppSettings appSettings = AppSettings.getInstance(context);
        cameraOn = appSettings.isCameraEnabled();
        if (cameraSwitchable) {
            CameraFloatingManager cameraFloatingWindowManager = CameraFloatingManager.getInstance(context);
            if (cameraOn && !cameraFloatingWindowManager.isShowing()) {
                cameraFloatingWindowManager.show();
            }
        }
        refreshNotification();
    }

    /**
     * A zero delay still defers ControllerUpdateTask to the main thread's queue instead of running
     * it inline; the showing flag blocks further posts until exitApp clears it.
     */
    public void showNotification() {
        Logger.debug("RecNotification", "show notification, showing:" + showing);
        if (!showing) {
            showing = true;
            MainThreadPoster.postDelayed(new ControllerUpdateTask(this), 0);
        }
    }

    /**
     * Passes a NotificationPoster as the callback, so posting happens after
     * showCallbackNotification finishes on the main thread.
     */
    final void showRecordNotification() {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationPoster poster = new NotificationPoster(this, manager);
        showCallbackNotification(context, poster);
    }

    /**
     * The fixed id 203 makes each new screenshot notification replace the previous one; a null
     * build result posts nothing, and exceptions are swallowed.
     */
    void showScreenshotNotification(final Bitmap bitmap) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Notification notice = buildScreenshotNotification(context, bitmap);
            if (notice != null) {
                manager.notify(203, notice);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds notification 201 from scratch on each call, so it always reflects the current
     * recordState and cameraOn; posting under the same id replaces the previous one.
     */
    final void refreshNotification() {
        if (recordController != null) {
            Logger.debug("RecNotification", "refresh notification, showing:" + showing);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Notification notice = buildRecordNotification(context);
                if (notice != null) {
                    manager.notify(201, notice);
                }
            } catch (Exception e) {
            }
        } else {
            Logger.debug("RecNotification", "needn't to refresh notification,because service is null");
        }
    }

    /**
     * Prepares title, icons, priority, ticker and a normal layout with the play view visible, then
     * hands all of it to NotificationIconTask on the main thread with the callback; nothing is
     * posted here directly.
     */
    private void showCallbackNotification(Context context, NotificationCallback callback) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setSmallIcon(R.drawable.durec_notification_icon);
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.durec_cust_notic_normal_layout);
        contentViews.setViewVisibility(R.id.durec_cn_play,View.VISIBLE);

        Drawable appIconDrawable = context.getResources().getDrawable(R.mipmap.durec_ic_launcher);
        Bitmap bitmap = appIconDrawable != null ? ((BitmapDrawable) appIconDrawable).getBitmap() : null;
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
        // On Android 8 and later the channel's importance governs instead of this priority.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setTicker(context.getString(R.string.durec_recorder_rsl_noti_title));
        MainThreadPoster.runOnMainThread(new NotificationIconTask(this,context,notificationBuilder,contentViews,callback));
    }

    /**
     * Custom views, flags, tap intent and time are written onto the Notification after build(), so
     * they replace what the builder produced; a NoSuchMethodError is logged and yields null.
     */
    private Notification buildScreenshotNotification(final Context context, final Bitmap bitmap) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setSmallIcon(R.drawable.durec_notification_icon);

        final Drawable appIconDrawable = context.getResources().getDrawable(R.mipmap.durec_ic_launcher);

        final Bitmap appIcon = appIconDrawable != null ? ((BitmapDrawable) appIconDrawable).getBitmap() : null;
        if (appIcon != null) {
            notificationBuilder.setLargeIcon(appIcon);
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setTicker(context.getString(R.string.durec_recorder_screenshot_noti_title));
        Notification notif = null;
        try {
            notif = notificationBuilder.build();

            final RemoteViews smallView = new RemoteViews(
                    context.getPackageName(), R.layout.durec_cust_notic_normal_layout);

            // Square thumbnail of the screenshot, icon-sized on both sides, with rounded corners
            // of the icon corner radius.
            final Bitmap small = BitmapUtil.createRoundedThumbnail(bitmap,
                    context.getResources().getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
                    context.getResources().getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
                    context.getResources().getDimensionPixelOffset(R.dimen.durec_cn_icon_corner_radius));
            // Kind 2 gives the screenshot texts; the non-null thumbnail also turns on the corner
            // mark.
            notif.contentView = applyNotificationContent(context, smallView, small, 2);

            final RemoteViews remoteViews = createScreenshotViews(context, 2, small, bitmap);

            // Assignment replaces every flag that build() set, leaving only auto-cancel, so a tap
            // dismisses the notification.
            notif.flags = Notification.FLAG_AUTO_CANCEL;
            // A tap on the body sends WATCH_SCREENSHOT, the same action the big view has no button
            // for.
            notif.contentIntent = createBroadcastIntent(context,
                    "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.WATCH_SCREENSHOT");
            notif.when = System.currentTimeMillis();

            notif.bigContentView = remoteViews;
        } catch (NoSuchMethodError e) {
            AnalyticsTracker.getInstance().logException("截屏后，创建通知异常", e);
            notif = null;
        }

        return notif;
    }

    /**
     * Expanded screenshot view: the full bitmap plus Delete and Share buttons; the button
     * container is emptied first, so it holds exactly these two.
     */
    private RemoteViews createScreenshotViews(Context context, int notificationKind, Bitmap small, Bitmap bitmap) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.durec_recorder_noti_screenshot_layout);
        applyNotificationContent(context, remoteViews, small, notificationKind);

        remoteViews.setImageViewBitmap(R.id.durec_screenshot, bitmap);

        remoteViews.removeAllViews(R.id.buttons);
        remoteViews.addView(R.id.buttons, createActionButton(context, R.string.durec_common_delete, createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.DELETE_SCREENSHOT")));
        remoteViews.addView(R.id.buttons, createActionButton(context, R.string.durec_common_share, createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.SHARE_SCREENSHOT")));
        return remoteViews;
    }

    /**
     * A NoSuchMethodError while building or filling the views is logged and yields null, which
     * refreshNotification skips.
     */
    private Notification buildRecordNotification(Context context) {
        NotificationCompat.Builder notificationBuilder;

        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setSmallIcon(R.drawable.durec_notification_icon);
        final Drawable appIconDrawable = context.getResources().getDrawable(R.mipmap.durec_ic_launcher);
        Bitmap bigBitmap = appIconDrawable != null ? ((BitmapDrawable) appIconDrawable).getBitmap() : null;
        if (bigBitmap != null) {
            notificationBuilder.setLargeIcon(bigBitmap);
        }

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        Notification notif = null;

        try {
            notif = notificationBuilder.build();

            //smallview
            notif.contentView = applyNotificationContent(
                    context, new RemoteViews(context.getPackageName(),
                    R.layout.durec_cust_notic_normal_layout), 0);

            //bigView
            final RemoteViews remoteViews = createNotificationViews(context, 0);

            // Replacing all flags with ongoing keeps the notification from being swiped away; it
            // goes only through cancelNotification(201).
            notif.flags = Notification.FLAG_ONGOING_EVENT;

            // The tap target follows the state, for example a PAUSED notification tapped sends
            // RESUME_RECORD, while a RECORDING one sends STOP_RECORD.
            switch (recordState) {
                case RECORDING:
                    notif.contentIntent = createBroadcastIntent(context,
                            "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.STOP_RECORD");
                    break;
                case PAUSED:
                    notif.contentIntent = createBroadcastIntent(context,
                            "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.RESUME_RECORD");
                    break;
                case STOPPED:
                    notif.contentIntent = createBroadcastIntent(context,
                            "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.START_RECORD");
                    break;
            }

            notif.bigContentView = remoteViews;
        } catch (NoSuchMethodError e) {
            AnalyticsTracker.getInstance().logException("打开录制悬浮窗时，创建录制通知异常", e);
            notif = null;
        }
        return notif;
    }

    /**
     * Same as the four-argument form with no thumbnail, so the icon and corner mark keep their
     * layout defaults.
     */
    private RemoteViews applyNotificationContent(final Context context, RemoteViews contentView, final int kind) {
        return applyNotificationContent(context, contentView, null, kind);
    }

    // kind: 0 = recording controls, 1 = recording result, 2 = screenshot
    RemoteViews applyNotificationContent(final Context context, RemoteViews contentView, Bitmap small, final int kind) {
        Resources resources = context.getResources();

        // A thumbnail replaces the icon image and shows the corner mark over it.
        if(small != null){
            contentView.setImageViewBitmap(R.id.durec_cn_icon, small);
            contentView.setViewVisibility(R.id.durec_cn_corner_mark, View.VISIBLE);
        }

        // Kind 0 sets title, subtitle and small-button text from recordState; a kind other than 0,
        // 1 or 2 leaves every text as the layout defines it.
        if (kind == 0) {
            switch (recordState) {
                case RECORDING:
                    contentView.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_noti_recording));
                    contentView.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_noti_recording_sub));
                    contentView.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_common_stop));
                    break;
                case PAUSED:
                    contentView.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_noti_paused));
                    contentView.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_noti_paused_sub));
                    contentView.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_recorder_noti_resume));
                    break;
                case STOPPED:
                    contentView.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_noti_ready));
                    contentView.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_noti_ready_sub));
                    contentView.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_recorder_noti_start));
                    break;
            }
        } else if (kind == 1) {
            contentView.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_rsl_noti_title));
            contentView.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_rsl_noti_sub_title));
            contentView.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_recorder_rsl_noti_watch));
            contentView.setViewVisibility(R.id.durec_cn_icon, View.VISIBLE);
        } else if (kind == 2) {
            contentView.setTextViewText(R.id.durec_cn_title, resources.getString(R.string.durec_recorder_screenshot_noti_title));
            contentView.setTextViewText(R.id.durec_cn_content, resources.getString(R.string.durec_recorder_screenshot_noti_sub_title));
            contentView.setTextViewText(R.id.durec_cn_small_button, resources.getString(R.string.durec_recorder_screenshot_noti_check));
            contentView.setViewVisibility(R.id.durec_cn_icon, View.VISIBLE);
        }

        return contentView;
    }

    private RemoteViews createNotificationViews(Context context, int kind) {
        return createNotificationViews(context, null, kind);
    }

    /**
     * Expanded layout: shares the texts of applyNotificationContent, then refills the button row;
     * kind 0 depends on recordState, kind 1 offers Watch, Share and Delete, and other kinds end
     * with no buttons.
     */
    RemoteViews createNotificationViews(Context context, Bitmap small, int kind) {
        Resources resources = context.getResources();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.durec_recorder_noti_layout);

        applyNotificationContent(context, remoteViews, small, kind);

        remoteViews.removeAllViews(R.id.buttons);
        if (kind == 0) {
            // Built with the close label, then its text is overwritten from cameraOn; its click
            // always sends SWITCH_CAMERA, and toggleCamera decides the direction.
            RemoteViews switchCameraView = createActionButton(context, R.string.durec_recorder_noti_camera_close,
                    createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.SWITCH_CAMERA"));
            if (cameraOn) {
                switchCameraView.setTextViewText(R.id.action_view, resources.getString(R.string.durec_recorder_noti_camera_close));
            } else {
                switchCameraView.setTextViewText(R.id.action_view, resources.getString(R.string.durec_recorder_noti_camera_open));
            }

            // Built before the switch and used only in RECORDING and PAUSED.
            RemoteViews stopView = createActionButton(context, R.string.durec_common_stop,
                    createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.STOP_RECORD"));
            // Button order per state: RECORDING gives Pause, Stop, Camera; PAUSED gives Resume,
            // Stop, Camera; STOPPED gives Start, Camera, End.
            switch (recordState) {
                case RECORDING:
                    remoteViews.addView(R.id.buttons, createActionButton(context, R.string.durec_recorder_noti_pause,
                            createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.PAUSE_RECORD")));
                    remoteViews.addView(R.id.buttons, stopView);
                    remoteViews.addView(R.id.buttons, switchCameraView);
                    break;
                case PAUSED:
                    remoteViews.addView(R.id.buttons, createActionButton(context, R.string.durec_recorder_noti_resume,
                            createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.RESUME_RECORD")));
                    remoteViews.addView(R.id.buttons, stopView);
                    remoteViews.addView(R.id.buttons, switchCameraView);
                    break;
                case STOPPED:

                    RemoteViews startView = createActionButton(context, R.string.durec_recorder_noti_start,
                            createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.START_RECORD"));

                    // End sends CLOSE_NOTIFICATION, which onNotificationAction routes to exitApp.
                    RemoteViews closeView = createActionButton(context, R.string.durec_recorder_noti_end,
                            createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.CLOSE_NOTIFICATION"));

                    remoteViews.addView(R.id.buttons, startView);
                    remoteViews.addView(R.id.buttons, switchCameraView);
                    remoteViews.addView(R.id.buttons, closeView);
                    break;
            }

        } else if (kind == 1) {
            // Kind 1 buttons send WATCH, SHARE and DELETE, which act on videoPath and cancel
            // notification 202.
            RemoteViews watchView = createActionButton(context, R.string.durec_recorder_rsl_noti_watch,
                    createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.WATCH"));
            RemoteViews shareView = createActionButton(context, R.string.durec_common_share,
                    createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.SHARE"));
            RemoteViews deleteView = createActionButton(context, R.string.durec_common_delete,
                    createBroadcastIntent(context, "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.DELETE"));
            remoteViews.addView(R.id.buttons, watchView);
            remoteViews.addView(R.id.buttons, shareView);
            remoteViews.addView(R.id.buttons, deleteView);

        }

        return remoteViews;
    }

    /**
     * Each button is its own small layout whose action_view carries both the text and the click
     * intent, so it can be added to any container with addView.
     */
    private RemoteViews createActionButton(Context context, int buttonTextResId,
                                           PendingIntent broadcastPendingIntent) {
        final Resources resources = context.getResources();
        final RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), R.layout.durec_noti_action_layout);
        remoteViews.setTextViewText(R.id.action_view, resources.getString(buttonTextResId));
        remoteViews.setOnClickPendingIntent(R.id.action_view,
                broadcastPendingIntent);
        return remoteViews;
    }

    /**
     * The explicit DuReceiver component and package keep the broadcast inside this app; the
     * request code is the action's hash, so the same action always maps to the same PendingIntent
     * and FLAG_UPDATE_CURRENT refreshes it, for example the STOP_RECORD tap intent and Stop button
     * share one.
     */
    final PendingIntent createBroadcastIntent(Context context, String action) {
        Intent intent = new Intent(context, DuReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Ignored entirely while counting down; the audio preference is pushed to the controller
     * before startRecord so it takes effect for this recording.
     */
    private void startRecording() {
        Logger.debug("RecNotification", "click RECORD to start record");
        if (!countingDown) {
            if (recordController != null) {
                AppSettings appSettings = AppSettings.getInstance(context);
                recordController.setAudioEnabled(appSettings.isAudioEnabled());
                recordController.startRecord();
                GuidanceSettings.setGuideShown(true);
            } else {
                Logger.debug("RecNotification", "start record exceptionally!");
                cancelNotification(201);
            }
            collapseStatusBar(DuRecorderApplication.getInstance());
            logRecordEvent("record_start");
        }
    }

    /**
     * Pause, resume and stop share one pattern: call the controller if attached, then always
     * collapse the shade and log the event.
     */
    private void pauseRecording() {
        Logger.debug("RecNotification", "click PAUSE to pause record");
        if (recordController != null) {
            recordController.pauseRecord();
        }
        collapseStatusBar(DuRecorderApplication.getInstance());
        logRecordEvent("record_pause");
    }

    private void resumeRecording() {
        Logger.debug("RecNotification", "click RESUME to resume record");
        if (recordController != null) {
            recordController.resumeRecord();
        }
        collapseStatusBar(DuRecorderApplication.getInstance());
        logRecordEvent("record_continue");
    }

    private void stopRecording() {
        Logger.debug("RecNotification", "click STOP to stop record");
        if (recordController != null) {
            recordController.stopRecord();
        }
        collapseStatusBar(DuRecorderApplication.getInstance());
        logRecordEvent("record_stop");
    }

    /**
     * Flips cameraOn first, then brings the window in line; the event is logged only when the
     * window actually changes, and the button label follows cameraOn on the next refresh.
     */
    private void toggleCamera() {
        if (cameraSwitchable) {
            cameraOn = !cameraOn;

            if (cameraOn) {
                if (!CameraFloatingManager.getInstance(context).isShowing()) {
                    CameraFloatingManager.getInstance(context).show();
                    logRecordEvent("camera_open");
                }
            } else {
                if (CameraFloatingManager.getInstance(context).isShowing()) {
                    CameraFloatingManager.getInstance(context).hide();
                    logRecordEvent("camera_close");
                }
            }

            collapseStatusBar(DuRecorderApplication.getInstance());
        } else {
            Logger.debug("RecNotification", "Camera is opening or closing");
        }
    }

    // ids: 201 recording controls, 202 recording result, 203 screenshot
    public void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(id);
    }

    /**
     * Acts only while the notification is showing and no countdown runs; otherwise the call does
     * nothing.
     */
    public void exitApp() {
        Logger.debug("RecNotification", "click EXIT to quit app , coutdowning:" + countingDown + " showing:" + showing);
        if (!countingDown && showing) {
            if (recordController != null) {
                Logger.debug("RecNotification", "unbind service, cancel record.");
                recordState = RecordState.STOPPED;

                // Discard, then drop the listener before release, so no callback reaches this
                // object once the controller is gone. recordController is nulled afterwards so
                // refreshNotification stops posting.
                recordController.discardRecord();
                recordController.removeListener(recordListener);

                recordController.release();
                recordController = null;

                // Saving the current camera choice lets the next onControllerAttached restore it.
                AppSettings appSettings = AppSettings.getInstance(context);
                appSettings.setCameraEnabled(cameraOn);

                // After the controller is gone, the camera receiver, camera window and floating
                // window are torn down, and QUIT_APP is broadcast locally to whatever listens for
                // it.
                unregisterCameraReceiver();
                CameraFloatingManager.release();
                FloatingWindowManager.getInstance(context).stop();
                Intent intent = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.QUIT_APP");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            } else if (recordController == null) {
                Logger.error("RecNotification", "failed to release service because of mDuRecordService");
            }

            // Runs even when the controller was already null, so the notification is removed and
            // showNotification can post again.
            cancelNotification(201);
            showing = false;
        }
    }

    private void registerCameraReceiver() {
        IntentFilter filter = new IntentFilter("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CAMERA_STATE_CHANGED");
        LocalBroadcastManager.getInstance(context).registerReceiver(cameraStateReceiver, filter);
    }

    private void unregisterCameraReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(cameraStateReceiver);
    }

    /**
     * Collapses the notification shade through reflection on the statusbar system service, calling
     * collapse up to API 16 and collapsePanels after; any failure is printed and ignored.
     */
    private static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = statusBarService.getClass();
            Method method = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? statusbarManager.getMethod("collapse") :statusbarManager.getMethod("collapsePanels");
            method.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches each action string to its handler; an unknown action runs none, and the event
     * tracker is flushed in every case.
     */
    public void onNotificationAction(final Context context, String action) {
        if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.START_RECORD".equals(action)) {
            startRecording();
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.PAUSE_RECORD".equals(action)) {
            pauseRecording();
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.RESUME_RECORD".equals(action)) {
            resumeRecording();
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.STOP_RECORD".equals(action)) {
            stopRecording();
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.SWITCH_CAMERA".equals(action)) {
            toggleCamera();
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.CLOSE_NOTIFICATION".equals(action)) {
            exitApp();
            logRecordEvent("exit");
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.WATCH".equals(action)
                || "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.CHECK".equals(action)) {
            if (videoPath != null) {
                MediaActions.playVideo(this.context, videoPath, "notification");
                dismissOverlay();
            } else {
                Logger.debug("RecNotification", "WATCH VIDEO EXCEPTION: VIDEO PATH IS NULL!");
            }
            cancelNotification(202);
            collapseStatusBar(this.context);
            logRecordEventWithSource("video_click", null);
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.SHARE".equals(action)) {
            if (videoPath != null) {
                MediaActions.shareVideo(this.context, videoPath);
                dismissOverlay();
            } else {
                Logger.debug("RecNotification", "SHARE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
            }
            cancelNotification(202);
            collapseStatusBar(this.context);
            logRecordEventWithSource("share", "noti");
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.DELETE".equals(action)) {
            if (videoPath != null) {
                MediaActions.deleteVideo(this.context, videoPath, "record_details");
                dismissOverlay();
            } else {
                Logger.debug("RecNotification", "DELETE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
            }
            cancelNotification(202);
            collapseStatusBar(this.context);
            logRecordEventWithSource("local_delete", null);
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.WATCH_SCREENSHOT".equals(action)) {
            ScreenshotOperator.watchScreenshot(this.context, screenshotPath);
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.DELETE_SCREENSHOT".equals(action)) {
            ScreenshotOperator.confirmDelete(this.context, screenshotPath);
            cancelNotification(203);
            collapseStatusBar(this.context);
        } else if ("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.notification.SHARE_SCREENSHOT".equals(action)) {
            ScreenshotOperator.shareScreenshot(this.context, screenshotPath);
            cancelNotification(203);
            collapseStatusBar(this.context);
        }
        EventTracker.getInstance(this.context).flush();
    }

    /**
     * No-op when there is no overlay or it is already hidden.
     */
    private void dismissOverlay() {
        if (overlay != null) {
            if (overlay.isShowing()) {
                overlay.dismiss();
            }
        }
    }

    /**
     * Records under record_details with the fixed source noti; logRecordEventWithSource lets the
     * caller choose the source, including null.
     */
    private void logRecordEvent(String event) {
        AnalyticsTracker.getInstance().logEvent("record_details", event, "noti");
    }

    private void logRecordEventWithSource(String event, String source) {
        AnalyticsTracker.getInstance().logEvent("record_details", event, source);
    }
}
