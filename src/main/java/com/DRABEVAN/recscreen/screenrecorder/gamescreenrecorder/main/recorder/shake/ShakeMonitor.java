/*
 * Switches shake detection on and off with static state. start registers the single shared
 * ShakeListener on the accelerometer. stop unregisters it and zeroes the baseline that the
 * listener reads and writes. A non-null sensorManager means the listener is registered.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

public class ShakeMonitor {
    static final String TAG = ShakeMonitor.class.getSimpleName();
    static float lastX;
    static float lastY;
    static float lastZ;
    private static SensorManager sensorManager;
    private static SensorEventListener shakeListener = new ShakeListener();

    /**
     * 启动摇一摇检测
     */
    public static void start() {
        // Calling stop first keeps a repeated start from registering the listener twice.
        stop();

        sensorManager = (SensorManager) DuRecorderApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        Sensor accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (accSensor != null) {
            sensorManager.registerListener(shakeListener, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // With no accelerometer, sensorManager is cleared so stop has nothing to unregister.
            sensorManager = null;
        }
    }

    /**
     * 停止摇一摇检测
     */
    public static void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
            sensorManager = null;
            // The baseline is reset only when a registration is actually removed.
            lastX = 0;
            lastY = 0;
            lastZ = 0;
        }
    }

    /**
     * Called by ShakeListener after a shake stops recording; logs the stop with "shake" as its
     * cause.
     */
    static void stopRecordByShake() {
        AnalyticsTracker.getInstance().logEvent("record_details", "record_stop", "shake");
    }

}
