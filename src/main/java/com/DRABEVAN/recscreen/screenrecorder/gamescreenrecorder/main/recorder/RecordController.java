/*
 * Process-wide singleton between the screen recording engine and the UI. It forwards the
 * recorder's callbacks to a list of RecordListeners and exposes start, stop, pause, resume, cancel
 * and screenshot calls. initialize() wires the recorder callback, floating window, orientation
 * watcher and language receiver; release() undoes this and clears the instance, so the next
 * getInstance builds a new one. Every pass over the listener list holds that list's lock,
 * including passes by the helper classes in this package. A start through scheduleStart registers
 * the screen-off receiver, which is unregistered again when recording finishes, stops, errors or
 * is released.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.StorageChecker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.FileMover;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup.FloatingWindow;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.popup.NoSpaceDialog;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.ScreenRecordManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.RecordCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.ImageCapture;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 录制服务提供与UI交互的接口
 */
public class RecordController implements RecordCallback {

	/**
	 * Created lazily by getInstance and set back to null by release().
	 */
	private static RecordController instance = null;

	private final Context context;

	/**
	 * Raw list of RecordListener objects that doubles as the lock for every read, write and
	 * iteration. Listeners are therefore called while the lock is held.
	 */
	final List listeners = new ArrayList();

	/**
	 * Read from settings in initialize, then overwritten by configureRecorder with 3 for portrait
	 * or 2 otherwise. onConfigurationChanged forwards orientation changes only while it holds 2 or
	 * 3.
	 */
	private int videoOrientation = 0;
	private int screenOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Last display rotation seen. OrientationWatcher and onConfigurationChanged both compare
	 * against it and update it, so whichever sees a change first reports it and the other stays
	 * silent.
	 */
	int rotation;
	/**
	 * Locale at initialize; onConfigurationChanged compares against it to detect a language switch
	 * and then stores the new one.
	 */
	private Locale locale;

	/**
	 * Package-visible so DelayedStart can reach it; it is null after release().
	 */
	ScreenRecordManager recorder;
	private AppSettings settings;
	private OrientationWatcher orientationListener;
	private FloatingWindow floatingWindow;
	Display display;
	private ImageCapture screenCapture;

	/**
	 * Registered only around recording starts, unlike the language receiver, which stays
	 * registered for the controller's life.
	 */
	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	private BroadcastReceiver languageReceiver = new LanguageReceiver(this);

	/**
	 * Removing before adding moves a listener that is already registered to the end instead of
	 * adding it twice, so each listener gets one call per event.
	 */
	public void addListener(RecordListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
			listeners.add(listener);
		}
	}

	public void removeListener(RecordListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// //RecordCallback begin
	@Override
	public void onStart() {
		// Each callback below is forwarded to the listeners in registration order. Some of them
		// also do their own work before or after the forwarding.
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onStart();
			}
		}
	}

	@Override
	public void onFinished(int code, final String filePath, long duration) {
		// Unregistering first means a screen-off broadcast can no longer stop a recording that has
		// already ended. The unregister call ignores the failure when the receiver was never
		// registered.
		unregisterScreenOffReceiver();
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onFinished(code, filePath, duration);
			}
		}
	}

	@Override
	public void onPause() {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onPause();
			}
		}
	}

	@Override
	public void onResume() {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onResume();
			}
		}
	}

	@Override
	public void onStop() {
		unregisterScreenOffReceiver();
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onStop();
			}
		}
	}

	@Override
	public void onProgress(long recordingTime) {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onProgress(recordingTime);
			}
		}
	}

	@Override
	public void onError(int error) {
		unregisterScreenOffReceiver();
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onError(error);
			}
		}

	}

	@Override
	public void onCancel() {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onCancel();
			}
		}
	}

	@Override
	public void onStateChanged(int newState) {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onStateChanged(newState);
			}
		}

		// After the listeners hear of state 0, checkCountdown either shows the stored countdown or
		// schedules another start.
		if (newState == 0) {
			checkCountdown();
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// /RecordCallback end
	public static RecordController getInstance(final Context context) {
		// The context from the first call is kept for the singleton's life; later calls ignore
		// their argument until release() clears the instance.
		if (instance == null) {
			synchronized (RecordController.class) {
				if (instance == null) {
					instance = new RecordController(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Hands the app's configuration change to the controller, if one exists; none is created.
	 */
	public static void dispatchConfigurationChanged(Configuration newConfig) {
		if (instance != null) {
			instance.onConfigurationChanged(newConfig);
		}
	}

	private RecordController(final Context context) {
		this.context = context;
		initialize();
	}

	private boolean canStartRecord() {
		// Only SUPPORT allows recording. No SD card shows a toast and no space shows a dialog; an
		// unlisted result falls through to false without a message.
		switch (StorageChecker.check()) {
			case NO_SDCARD :
				showMessage(R.string.durec_no_sdcard);
				return false;
			case NO_SPACE :
				showNoSpaceDialog();
				return false;
			case SUPPORT :
				return true;
		}
		return false;
	}

	private void showMessage(final int msgId) {
		ToastUtil.show(this.context, msgId);
	}

	private void showNoSpaceDialog() {
		new NoSpaceDialog(context).show();
	}

	private void showCountdown(int seconds) {
		// The countdown is shown in the floating window first, then listeners are told through
		// onRecordUpdated that the window changed.
		floatingWindow.show(seconds);
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onRecordUpdated();
			}
		}
	}

	final void restartRecord() {
		// Listeners hear onRecordRestarting before the start is scheduled, so they can reset their
		// state before the new recording begins.
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				l.onRecordRestarting();
			}
		}
		scheduleStart();
	}

	/**
	 * The screen-off receiver is registered before the delayed start runs. The delayed task only
	 * calls startWithGrantedProjection.
	 */
	private void scheduleStart() {
		registerScreenOffReceiver();
		// The start runs 100 ms later through DelayedStart. If release() clears the recorder
		// within that window, the posted task does nothing.
		MainThreadPoster.postDelayed(new DelayedStart(this), 100);
	}

	/**
	 * 开始录制
	 */

	public synchronized int startRecord() {
		Logger.log("DuRecordService", "startRecord");
		// Returns 0 both when a recording is already running and when a start was requested, and 3
		// when the storage check refuses.
		if (recorder.isRecording()) {
			return 0;
		}

		if (canStartRecord()) {
			// Settings and the output path are read again on every start, so changes made between
			// recordings take effect on the next one.
			configureRecorder();
			recorder.setOutputPath(FileMover.getOutputPath());
			recorder.checkAudioAndStart();
			return 0;
		} else {
			return 3;
		}
	}

	/**
	 * 开始截屏
	 */
	public synchronized int startScreenCapture() {
		if (screenCapture == null) {
			// The capture object is created on first use and reused; each call gets a fresh
			// BitmapForwarder that sends that capture's bitmap to all listeners.
			screenCapture = new ImageCapture(context);
		}
		screenCapture.captureBitmap(new BitmapForwarder(this));
		return 0;
	}

	/**
	 * 停止录制
	 */
	public synchronized boolean stopRecord() {
		Logger.log("DuRecordService", "stopRecord");
		// Returns true in every case, including when nothing was recording.
		if (recorder.isRecording()) {
			Logger.log("DuRecordService", "stopRecord in");
			recorder.stop();
			Logger.log("DuRecordService", "stopRecord out");
		}
		return true;
	}

	/**
	 * 暂停
	 */
	public synchronized void pauseRecord() {
		if (!recorder.isPaused()) {
			recorder.pause();
		}
	}

	/**
	 * 继续操作
	 */
	public synchronized void resumeRecord() {
		if (recorder.isPaused() ) {
			recorder.resume();
		}
	}

	/**
	 * Cancels the current record.
	 */
	public synchronized boolean discardRecord() {
		// This cancel path checks for a released recorder; stop, pause and resume call the
		// recorder without that check.
		if (recorder != null) {
			if (recorder.isRecording()) {
				recorder.cancelRecord();
			}
		}
		return true;
	}

	public synchronized boolean isRecording() {
		// Both state queries return false after release() instead of failing.
		return recorder != null && recorder.isRecording();
	}

	public synchronized boolean isPaused() {
		return recorder != null && recorder.isPaused();
	}

	public synchronized void setAudioEnabled(boolean enabled) {
		// The recorder takes a mute flag, so enabling audio clears it and disabling sets it.
		recorder.setAudioMuted(!enabled);
	}

	private void initialize() {
		screenOrientation = context.getResources().getConfiguration().orientation;
		settings = AppSettings.getInstance(context);
		videoOrientation = settings.getVideoOrientation();
		locale = context.getResources().getConfiguration().locale;
		recorder = ScreenRecordManager.getInstance(context);
		// From here on the recorder reports its events into this controller, which forwards them
		// to the listeners.
		recorder.setCallback(this);
		floatingWindow = new FloatingWindow(context);
		floatingWindow.setListener(new FloatingWindowListener(this));
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// The display must be fetched above before enable() runs, because enable() reads the
		// display rotation to seed the stored rotation.
		orientationListener = new OrientationWatcher(this, context);
		orientationListener.enable();

		registerLanguageReceiver();
	}

	private void configureRecorder() {
		// The video orientation follows the current configuration, 3 for portrait and 2 for
		// anything else. It is saved to settings before the size, bitrate and frame rate are read
		// from them.
		screenOrientation = context.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			videoOrientation = 3;
		} else {
			videoOrientation = 2;
		}
		settings.setVideoOrientation(videoOrientation);
		int[] videoSize = settings.getVideoSize(true);
		boolean recordAudio = settings.isAudioEnabled();
		int bitrate = settings.getBitrate(true);
		int frameRate = settings.getFrameRate(true);
		Logger.log("DuRecordService", "configMediaRecorder w:" + videoSize[0]
				+ " h:" + videoSize[1] + " br:" + bitrate + " vo:"
				+ videoOrientation + " fr:" + frameRate + " audioON:"
				+ recordAudio);
		recorder.setBitrate(bitrate);
		recorder.setSize(videoSize[0], videoSize[1]);
		recorder.setFrameRate(frameRate);
		recorder.setAudioSource(settings.getAudioSource());
		recorder.setMicEnabled(settings.isMicEnabled());
		if(videoOrientation == 2 || videoOrientation == 3){
		    recorder.setScreenOrientation(screenOrientation);
		}
		
	}

	// Shows the stored countdown, or starts recording again if there is none.
	private void checkCountdown() {
		// A positive stored countdown is shown in the floating window. Zero or a negative value
		// schedules a new start.
		int countdown = settings.getCountdown();
		if (countdown > 0) {
			showCountdown(countdown);
		} else {
			scheduleStart();
		}
	}

	public void release() {
		Logger.log("DuRecordService", "release ...");
		if (recorder != null) {
			recorder.setCallback(null);
			// Listeners are cleared before the recorder is stopped, so none of them hears this
			// stop.
			synchronized (listeners) {
				if (listeners.size() > 0) {
					listeners.clear();
				}
			}
			if (recorder.isRecording()) {
				recorder.stop();
				// The screen-off receiver is unregistered only on this path. When nothing is
				// recording, it is assumed already unregistered by the finish, stop or error
				// callbacks.
				unregisterScreenOffReceiver();
			}
			recorder.destroy();
			recorder = null;
		}
		if (orientationListener != null) {
			orientationListener.disable();
			orientationListener = null;
		}
		unregisterLanguageReceiver();
		// Clearing the instance makes the next getInstance build a new controller and recorder.
		instance = null;
	}

	/**
	 * 自适应横竖屏切换
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// Example: with the video orientation at 2 or 3, turning from portrait to landscape while
		// the rotation goes from 0 to 1 updates the recorder, gives listeners (1,
		// ORIENTATION_UNKNOWN), and stores 1. A later OrientationWatcher event at rotation 1 then
		// stays silent. ORIENTATION_UNKNOWN is passed because no sensor angle is available here.
		if(videoOrientation == 2 || videoOrientation == 3){
			if (newConfig.orientation != screenOrientation) {
				screenOrientation = newConfig.orientation;
				recorder.setScreenOrientation(screenOrientation);
				synchronized (listeners) {
					int newRotation = display.getRotation();
					if (newRotation != rotation) {
						for (Iterator iterator = listeners.iterator(); iterator
								.hasNext();) {
							RecordListener l = (RecordListener) iterator.next();
							l.onRotationChanged(newRotation,
									OrientationEventListener.ORIENTATION_UNKNOWN);
						}
						rotation = newRotation;
					}
				}
			}
		}

		// The locale check runs whether or not the orientation branch did. Listeners hear of the
		// new locale only when it differs from the stored one.
		Locale locale = newConfig.locale;
		if (!this.locale.equals(locale)) {
			synchronized (listeners) {
				for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
					RecordListener l = (RecordListener) iterator.next();
					l.onLocaleChanged(locale);
				}
			}
			this.locale = locale;
		}
	}

	private void registerScreenOffReceiver() {
		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenOffFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// SCREEN_OFF is sent by the system, so this receiver is registered on the context rather
		// than through LocalBroadcastManager.
		context.registerReceiver(screenOffReceiver, screenOffFilter);
	}

	public void unregisterScreenOffReceiver() {
		try {
			// Any exception is ignored, which covers unregistering a receiver that is not
			// registered. This lets the finish, stop, error and release paths each call it freely.
			context.unregisterReceiver(screenOffReceiver);
		} catch (Exception ignore) {

		}
	}

	final void onScreenOff() {
		// Called by ScreenOffReceiver; it stops with reason 5 and does nothing after release().
		if (recorder != null) {
			recorder.stopWithReason(5);
		}
	}

	private void registerLanguageReceiver() {
		IntentFilter languageFilter = new IntentFilter();
		languageFilter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.LANGUAGE_CHANGED");
		// LocalBroadcastManager delivers only broadcasts sent inside this app, so only in-app
		// senders of this action reach LanguageReceiver.
		LocalBroadcastManager.getInstance(this.context).registerReceiver(languageReceiver,
				languageFilter);
	}

	private void unregisterLanguageReceiver() {
		LocalBroadcastManager.getInstance(this.context).unregisterReceiver(languageReceiver);
	}

	final void notifyLanguageChanged() {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				RecordListener l = (RecordListener) iterator.next();
				// The locale is read from the current configuration rather than the stored field,
				// and the stored field is not updated here.
				l.onLocaleChanged(this.context.getResources().getConfiguration().locale);
			}
		}
	}

}
