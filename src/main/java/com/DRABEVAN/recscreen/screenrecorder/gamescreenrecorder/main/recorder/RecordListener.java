package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder;

import android.graphics.Bitmap;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.RecordCallback;

import java.util.Locale;

/**
 * callback for record
 */

public interface RecordListener extends RecordCallback {

	/**
	 * called with the captured screenshot.
	 * 
	 * @param bitmap
	 *            result
	 */
	void onScreenshot(Bitmap bitmap);

	/**
	 * called on locale changed
	 * 
	 * @param locale
	 *            changed to
	 */
	void onLocaleChanged(Locale locale);

	/**
	 * called after a pending state has been shown in the floating window
	 */
	void onRecordUpdated();

	/**
	 * called before recording is started again
	 */
	void onRecordRestarting();

	/**
	 * 屏幕旋转改变
	 * 
	 * @param newRotate
	 *            旋转方向
	 * @param newOrientation
	 *            newOrientation
	 */
	void onRotationChanged(int newRotate, int newOrientation);

}
