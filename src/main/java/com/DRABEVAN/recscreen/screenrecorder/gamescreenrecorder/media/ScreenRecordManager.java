/*
 * Controls one screen recording at a time through a process-wide instance. Setters store the
 * output path, size, frame rate, bitrate and audio choices. checkAudioAndStart checks audio,
 * possibly through a dialog, and startRecording asks PermissionManager for permission;
 * startWithGrantedProjection then builds and starts a MuxerWrapper from the granted projection.
 * RecorderEventAdapter relays encoder events to callback, and StorageWatchdog stops the recording
 * on low storage. stopWithReason and cancelRecord undo the mic and touch settings and reset the
 * running flag, audioChecked and orientation.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.AudioEncoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MuxerCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.MuxerWrapper;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.encoder.ScreenEncoder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.audio.AudioChecker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ConfirmDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DialogBuilder;

import java.io.IOException;

public class ScreenRecordManager {
    private static ScreenRecordManager instance = null;
    //视频存储的路径
    private String outputPath;
    //音频输入的来源
    private int audioSource;
    //录制视频的宽/高/帧率/码率
    private int width, height, frameRate, bitrate;
    //是否允许录制麦克风
    private boolean micEnabled;
    //录制的时候是否要静音
    private boolean audioMuted = false;
    //该变量主要是记录用户是否开始录制
    private boolean running;
    //录制之前的用户设置--是否是要录制时麦克风开启
    boolean micWasEnabled;
    //编码器管理器
    private MuxerWrapper recorder;
    //用户开始录制的回调
    RecordCallback callback;
    //屏幕方向，未设置时为 0
    private int screenOrientation = 0;
    //上下文对象
    Context context;
    //停止录制的原因---source
    int stopReason = 0;
    //是否可以录制音频
    private boolean audioChecked = false;
    //音频录制不可用的Dialog
    private ConfirmDialog dialog = null;
    //编码器回掉
    private MuxerCallback recorderListener = new RecorderEventAdapter(this);
    //存储--控制器---循环线程
    private StorageWatchdog watchdog;

    private ScreenRecordManager(Context context) {
        this.context = context;

    }

    /**
     * The application context is kept, so an Activity passed by the first caller is not held;
     * later callers' contexts are ignored.
     */
    public static synchronized ScreenRecordManager getInstance(Context context) {
        if (instance == null)
            instance = new ScreenRecordManager(context.getApplicationContext());

        return instance;
    }

    public synchronized void setOutputPath(String path) {
        outputPath = path;
    }

    /**
     * Takes effect on a running recorder at once, and startScreenRecord applies it again after
     * each recorder.start.
     */
    public synchronized void setAudioMuted(boolean muted) {
        audioMuted = muted;

        if (recorder != null) {
            recorder.setAudioEnabled(!audioMuted);
        }
    }

    public synchronized void setAudioSource(int source) {
        audioSource = source;
    }

    public synchronized void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * resizeToScreen then adjusts the longer side to the screen's aspect ratio, keeping the
     * shorter side.
     */
    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        resizeToScreen();
    }

    public synchronized void setFrameRate(int fps) {
        frameRate = fps;
    }

    public synchronized void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
    }

    /**
     * Uses whatever projection PermissionManager currently holds; it returns 0 whether or not a
     * recording was already running.
     */
    public synchronized int startWithGrantedProjection() {
        if (!running) {
            startScreenRecord(PermissionManager.getInstance(context).projection);
        }

        return 0;
    }

    /**
     * Not synchronized itself; stopWithReason takes the lock and records reason 0.
     */
    public void stop() {
        stopWithReason(0);
    }

    /**
     * Same rollback as stopWithReason, but it ends the recorder with cancel instead of stop and
     * leaves stopReason unchanged.
     */
    public synchronized void cancelRecord() {
        if (running) {
            // roll back mic setting
            ScreenUtils.setMicEnabled(context, micWasEnabled);
            showTouches(false);

            // stop storage watchdog
            watchdog.requestStop();

            running = false;
            audioChecked = true;

            // reset the orientation
            screenOrientation = 0;

            if (recorder != null) {
                recorder.cancel();
                recorder = null;
            }
        }
    }

    public synchronized boolean isRecording() {
        return running;
    }

    public synchronized boolean isPaused() {
        // False whenever no recorder exists.
        return recorder != null && recorder.isPaused();
    }

    public synchronized void pause() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    public synchronized void resume() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    /**
     * Stored so that a recording started later applies it, and pushed to the current recorder at
     * once. Stop and cancel reset it to 0.
     */
    public synchronized void setScreenOrientation(int orientation) {
        screenOrientation = orientation;

        if (recorder != null) {
            recorder.updateRotation(orientation);
        }
    }

    /**
     * Stops a running recording, then clears the singleton and drops the context, so the next
     * getInstance builds a fresh manager.
     */
    public synchronized void destroy() {
        Logger.debug("DuRecorder", "release");
        stop();
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        instance = null;
        // With context null, methods of this object that use it would fail, so callers must obtain
        // a fresh instance from getInstance.
        context = null;
    }

    /**
     * onCancel is sent to the callback before the check. When audio is unavailable, the dialog
     * decides: its positive button starts recording without an AudioEncoder, because audioChecked
     * stays false; the negative button or a cancel reports onStop.
     */
    public synchronized void checkAudioAndStart() {
        if (callback != null) {
            callback.onCancel();
        }

        audioChecked = AudioChecker.isAvailable();
        if (!audioChecked) {
            Logger.debug("DuRecorder", "checkAudio failed");
            showAudioUnavailableDialog();
        } else {
            startRecording();
        }
    }

    private void showAudioUnavailableDialog() {
        AudioDialogButtonListener buttonListener = new AudioDialogButtonListener(this);
        AudioDialogCancelListener cancelListener = new AudioDialogCancelListener(this);

        // Kept in dialog so that destroy can dismiss it.
        dialog = new DialogBuilder(context)
                .setTitle(R.string.durec_audio_unavailable_dialog_title)
                .setMessage(R.string.durec_audio_unavailable_dialog_message)
                .setPositiveButton(R.string.durec_audio_unavailable_dialog_pos_btn, buttonListener)
                .setNegativeButton(R.string.durec_common_cancel, buttonListener)
                .setCancelable(true)
                .setOnCancelListener(cancelListener)
                .create();

        dialog.show();
    }

    /**
     * Only saves and changes the mic setting and requests permission. The encoders are built later
     * by startWithGrantedProjection, and PermissionResultCallback restores the mic setting on
     * refusal.
     */
    final void startRecording() {
        if (!running) {
            micWasEnabled = ScreenUtils.isMicEnabled(context);
            ScreenUtils.setMicEnabled(context, micEnabled);
            PermissionManager.requestPermission(context, new PermissionResultCallback(this));
        }
    }

    private void resizeToScreen() {
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        // Example: on a 1080 x 2340 screen, setSize(720, 1280) is portrait, so height becomes
        // (int) (720 * 2340 / 1080) = 1560, giving 720 x 1560; setSize(1280, 720) becomes 1560 x
        // 720.
        int largeSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (width >= height) { // landscape
            width = (int) (height * (largeSize * 1.0f / shortSize));
        } else { // portrait
            height = (int) (width * (largeSize * 1.0f / shortSize));
        }
        Logger.debug("DuRecorder", "resize to [" + width + "x" + height + "] based on screen size [" + largeSize + "x" + shortSize + "]");
    }

    /**
     * running and the watchdog are set before any encoder is built. An IOException while building
     * ends the start as an encoder error does.
     */
    private void startScreenRecord(MediaProjection projection) {
        running = true;
        showTouches(true);

        watchdog = new StorageWatchdog(this);
        watchdog.start();

        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            recorder = new MuxerWrapper(recorderListener);
            recorder.setOutputPath(outputPath);
            recorder.addEncoder(new ScreenEncoder(context, projection, width, height, metrics.densityDpi, bitrate, frameRate));
            if (audioChecked) {
                recorder.addEncoder(new AudioEncoder(audioSource, true));
            }

            // Non-zero only if setScreenOrientation was called since the last stop or cancel.
            if (screenOrientation != 0) {
                recorder.updateRotation(screenOrientation);
            }

            // When prepare returns false the recorder is not started, but running, the watchdog
            // and the touch display stay on until stopWithReason or cancelRecord.
            if (recorder.prepare()) {
                recorder.start();
                recorder.setAudioEnabled(!audioMuted);
            }
        } catch (IOException e) {
            Logger.error("DuRecorder", "startScreenRecord:", e);
            // Going through the adapter treats a build failure like an encoder error.
            // stopWithReason(6) can roll everything back because running was already set true and
            // the watchdog exists; onError(4) is sent afterwards.
            recorderListener.onError(e);
        }
    }

    public synchronized void stopWithReason(int reason) {
        // Skipping everything while nothing runs makes repeated calls do nothing, such as a
        // watchdog check after a user stop.
        if (running) {
            ScreenUtils.setMicEnabled(context, micWasEnabled);
            showTouches(false);
            // The watchdog thread may itself be the caller; requestStop only sets its flag.
            watchdog.requestStop();

            stopReason = reason;
            running = false;
            audioChecked = true;

            screenOrientation = 0;

            if (recorder != null) {
                recorder.stop();
                recorder = null;
            }
        }
    }

    /**
     * With the setting on, the screen shows touches while a recording runs.
     */
    private void showTouches(boolean recording) {
        if (AppSettings.getInstance(context).isShowTouches()) {
            ScreenUtils.setShowTouches(context, recording);
        }
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process get it.
     */
    static void sendMicUnavailableBroadcast(Context context) {
        Intent i = new Intent("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.MIC_UNAVAILABLE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
}
