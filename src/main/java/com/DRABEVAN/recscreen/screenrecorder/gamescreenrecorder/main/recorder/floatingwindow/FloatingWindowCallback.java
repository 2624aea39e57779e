/*
 * Receives recorder events from RecordController and turns them into changes to
 * FloatingWindowManager's views and state. The state values follow the callbacks: onStart and
 * onResume set 2, onPause sets 3, and onStop, onError and onFinished set 1. The manager reads that
 * value to pick button images and click actions. View work is wrapped in small Runnable tasks
 * posted through MainThreadPoster, and each task reaches the manager through this callback's
 * manager field. shouldShowCenter is shared state: ResumeCheckTask sets it when recording starts,
 * and restoreCenter reads it after an error.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.RecordListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.guide.GuideWindow;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.screenshot.ScreenshotSaver;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.info.DuVideoFileInfo;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.io.File;
import java.util.Locale;

/**
 * Recorder callbacks. The state callbacks (start, pause, resume, stop, error, finished) set
 * manager.recordState on the calling thread, then hand the view work to the main thread.
 */
class FloatingWindowCallback implements RecordListener {
    /**
     * The manager whose views and recordState these callbacks and their posted tasks update.
     */
    final FloatingWindowManager manager;
    /**
     * Set by ResumeCheckTask from GuidanceSettings.isGuideShown when recording starts. It stays
     * false until then, so restoreCenter resets the center's position if no start has been seen.
     */
    boolean shouldShowCenter;

    FloatingWindowCallback(FloatingWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(int state) {
        // State 0 is ignored. Any other state makes the center and menu visible and restarts the
        // state monitor.
        if (state != 0) {
            manager.centerView.setVisibility(View.VISIBLE);
            manager.radialMenu.setVisibility(View.VISIBLE);
            manager.stateMonitor.start();
        }
    }

    @Override
    public void onLocaleChanged(Locale newLocale) {
    }

    @Override
    public void onScreenshot(Bitmap bitmap) {
        // On failure the toggle is reset and the menu and center are made visible again, undoing
        // takeScreenshot. On success ScreenshotShowTask restores them after the save.
        if (bitmap == null) {
            Logger.warn("FloatingWindowManager", "截图失败， result = null");
            manager.toggleView.show();
            manager.radialMenu.setVisibility(View.VISIBLE);
            manager.centerView.setVisibility(View.VISIBLE);
        } else {
            ScreenshotSaver.save(manager.context, bitmap, new ScreenshotShowTask(this));
        }
    }

    @Override
    public void onStart() {
        manager.recordState = 2;
        MainThreadPoster.runOnMainThread(new ResumeCheckTask(this));
        // Shake detection starts only if GuidanceSettings enables it; quit stops it again.
        manager.startShakeDetection();
        manager.statsReporter.reportRecording();
    }

    @Override
    public void onError(final int reason) {
        manager.recordState = 1;
        MainThreadPoster.runOnMainThread(new RecordErrorTask(this, reason));
    }

    @Override
    public void onFinished(final int reason, final String videoPath, final long duration) {
        manager.recordState = 1;
        MainThreadPoster.runOnMainThread(new RecordFinishedTask(this, reason, videoPath, duration));
    }

    final void restoreCenter() {
        // When the guide had been seen at start, the center is shown where it is. Otherwise
        // animateCenterTo(-1, -1) moves it back to its default spot.
        if (shouldShowCenter) {
            manager.centerView.show();
        } else {
            manager.resetCenterPosition();
        }
    }

    final void showShakeGuideDialog() {
        // One-shot: the flag is cleared before the dialog is built, so the guide appears at most
        // once even if the user dismisses it by touching outside.
        if (GuidanceSettings.shouldShowShakeGuide()) {
            GuidanceSettings.setShowShakeGuide(false);
            ConfirmDialog dialog = new ConfirmDialog(manager.context);
            dialog.setTitle(null);
            dialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(manager.context).inflate(R.layout.durec_emoji_dialog_layout, null);
            TextView titleView = view.findViewById(R.id.emoji_title);
            titleView.setTextColor(manager.context.getResources().getColor(R.color.durec_colorPrimary));
            TextView messageView = view.findViewById(R.id.emoji_message);
            ImageView iconView = view.findViewById(R.id.emoji_icon);
            titleView.setText(R.string.durec_guide_shake_dialog_title);
            messageView.setText(R.string.durec_guide_shake_dialog_msg);
            iconView.setImageResource(R.drawable.durec_shake_dialog_icon);
            dialog.setView(view);
            dialog.setPositiveButton(R.string.durec_common_ok, new ShakeGuideOkListener(this));
            dialog.show();
            manager.statsReporter.reportShakeGuideShown();
        }
    }

    void readVideoInfo(String videoPath) {
        File videoFile = new File(videoPath);
        DuVideoFileInfo fileInfo = new DuVideoFileInfo();
        fileInfo.setLastModified(videoFile.lastModified());

        // The last-modified time is set from the File first. Load failures are printed and
        // swallowed, so a missing or unreadable file does not throw to the caller.
        try {
            DuVideoFileInfo.loadInfo(videoFile, fileInfo, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void registerUserPresentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_USER_PRESENT is broadcast when the user unlocks the device. Each call registers a
        // new UserPresentReceiver on the manager's application context.
        manager.context.registerReceiver(new UserPresentReceiver(this), filter);
    }

    final void showToastResource(int resId) {
        showToast(manager.context.getString(resId));
    }

    private void showToast(String message) {
        ToastUtil.show(manager.context, message);
    }

    final void showGuide() {
        new GuideWindow(manager.context).show();
    }

    @Override
    public void onPause() {
        manager.recordState = 3;
        MainThreadPoster.runOnMainThread(new RecordPausedTask(this));
    }

    @Override
    public void onResume() {
        manager.recordState = 2;
        MainThreadPoster.runOnMainThread(new RecordResumedTask(this));
    }

    @Override
    public void onStop() {
        manager.recordState = 1;
        MainThreadPoster.runOnMainThread(new RecordStoppedTask(this));
    }

    @Override
    public void onProgress(final long duration) {
        // Progress can arrive off the main thread, so the duration is posted rather than applied
        // here; recordState is left unchanged.
        MainThreadPoster.runOnMainThread(new ProgressUpdateTask(this, duration));
    }

    void updateProgress(long duration) {
        manager.centerView.setTime(duration);
    }

    @Override
    public void onRecordUpdated() {
        // Collapses the menu and hides the center but leaves the camera overlay showing, since
        // hideMenu gets false.
        manager.hideWindow();
    }

    @Override
    public void onRecordRestarting() {
    }

    @Override
    public void onCancel() {
        manager.hideWindow();
    }

    @Override
    public void onRotationChanged(int rotation, int orientation) {
        Logger.debug("FloatingWindowManager", "orientation changed");
        // Nothing happens before the center view exists. Otherwise the menu is collapsed without
        // animation and a showing camera overlay is turned to the new orientation.
        if (manager.centerView != null) {
            this.repositionForRotation(rotation);
            manager.radialMenu.collapse(false);
            if (manager.overlayHelper != null && manager.overlayHelper.isShowing()) {
                manager.overlayHelper.rotate(orientation);
            }
        }

    }

    private void repositionForRotation(int rotation) {
        // The target is the right edge, vertically centred. For example, a 1920-wide, 1080-high
        // screen and a 120 px center give x = 1920 - 120 = 1800 and y = 1080 / 2 = 540.
        int x = FloatingWindowHelper.getScreenWidth(manager.context) - manager.centerView.getSize();
        int y;
        if (rotation != 0 && rotation != 2) {
            y = FloatingWindowHelper.getScreenHeight(manager.context) / 2;
        } else {
            y = FloatingWindowHelper.getScreenHeight(manager.context) / 2;
        }

        // Only a visible, docked center is moved. It drops to alpha 0 now, and RepositionTask
        // moves it and fades it back in 500 ms later.
        if (manager.centerView.isVisible() && manager.centerView.isDocked()) {
            manager.centerView.setAlpha(0.0F);
            MainThreadPoster.postDelayed(new RepositionTask(this, x, y), 500);
        }

    }
}
