/*
 * Compares each accelerometer reading with the baseline held in ShakeMonitor's static fields, but
 * only while recording. Small changes become the new baseline. A large jump is treated as a shake:
 * if enabled, it stops recording, logs the stop, hides the floating windows, and then zeroes the
 * baseline.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowHelper;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

final class ShakeListener implements SensorEventListener {

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];

        // Readings from other sensors, or taken while not recording, are ignored and leave the
        // baseline as it was.
        if (sensorType == Sensor.TYPE_ACCELEROMETER && FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isRecording()) {
            // a change of 18 or more on any axis since the last reading counts as a shake
            if (!((Math.abs(x - ShakeMonitor.lastX) >= 18) || (Math.abs(y - ShakeMonitor.lastY) >= 18) || (Math.abs(z - ShakeMonitor.lastZ) >= 18))) {
                // For example, with a zero baseline a reading of 0, 0, 9.8 changes z by only 9.8,
                // so it simply becomes the baseline.
                ShakeMonitor.lastX = x;
                ShakeMonitor.lastY = y;
                ShakeMonitor.lastZ = z;
                return;
            }
            Logger.log(ShakeMonitor.TAG, "摇一摇结束录屏: x=" + x + " sLastX=" + ShakeMonitor.lastX + " y=" + y + " sLastY=" + ShakeMonitor.lastY + " z=" + z + " sLastZ=" + ShakeMonitor.lastZ);
            // With shake off in settings, a shake is only logged and the baseline reset, and recording
            // continues.
            if (GuidanceSettings.isShakeEnabled()) {
                // The order is stop the recording, log the analytics event, then hide every
                // floating window.
                FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).stopRecord();
                ShakeMonitor.stopRecordByShake();
                FloatingWindowHelper.hideAll(DuRecorderApplication.getInstance());
            }
            // After a shake the baseline is zero, so the next reading is compared against zero
            // rather than the shaken values.
            ShakeMonitor.lastX = 0;
            ShakeMonitor.lastY = 0;
            ShakeMonitor.lastZ = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
